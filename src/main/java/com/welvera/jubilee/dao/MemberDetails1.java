/*
 * Holds one member's contact and blood details as eleven final strings, fixed by a single
 * constructor; the class declares no getters or setters.
 */
package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class MemberDetails1 {
	private final String ID;
	private final String BLOOD;
	private final String GENDER;
	private final String PERSON;
	private final String AGE;
	private final String MOBILE;
	private final String LANDLINE;
	private final String ADDRESS;
	private final String LOCATION;
	private final String PINCODE;
	private final String EMAIL;

	/**
	 * Parameters are all Strings taken by position, so swapping two still compiles; callers must
	 * keep this order.
	 */
	public MemberDetails1(String ID, String BLOOD, String GENDER, String PERSON, String AGE, String MOBILE, String LANDLINE, String ADDRESS, String LOCATION, String PINCODE, String EMAIL) {
		this.ID = ID;
		this.BLOOD = BLOOD;
		this.GENDER = GENDER;
		this.PERSON = PERSON;
		this.AGE = AGE;
		this.MOBILE = MOBILE;
		this.LANDLINE = LANDLINE;
		this.ADDRESS = ADDRESS;
		this.LOCATION = LOCATION;
		this.PINCODE = PINCODE;
		this.EMAIL = EMAIL;
	}
}
