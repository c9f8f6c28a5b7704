/*
 * Immutable holder of seven string fields fixed by the constructor. AGE has no getter, so once set
 * it cannot be read from outside.
 */
package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Donars1 {
	private final String PERSON;
	private final String AGE;
	private final String MOBILE;
	private final String LANDLINE;
	private final String ADDRESS;
	private final String LOCATION;
	private final String PINCODE;

	/**
	 * Each argument is stored as passed, with no check or trimming. All share the String type, so
	 * position alone decides which field gets which value.
	 */
	public Donars1(String PERSON, String AGE, String MOBILE, String LANDLINE, String ADDRESS, String LOCATION, String PINCODE) {
		this.PERSON = PERSON;
		this.AGE = AGE;
		this.MOBILE = MOBILE;
		this.LANDLINE = LANDLINE;
		this.ADDRESS = ADDRESS;
		this.LOCATION = LOCATION;
		this.PINCODE = PINCODE;
	}

	public String getPERSON() {
		return PERSON;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public String getLANDLINE() {
		return LANDLINE;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public String getLOCATION() {
		return LOCATION;
	}

	public String getPINCODE() {
		return PINCODE;
	}
}
