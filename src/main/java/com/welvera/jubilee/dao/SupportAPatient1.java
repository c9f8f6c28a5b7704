/*
 * Holds one support appeal as eight final strings set by the constructor and read back through
 * seven getters; ID is stored but has no getter.
 */
package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class SupportAPatient1 {
	private final String ID;
	private final String TITLE;
	private final String NAME;
	private final String PHOTO;
	private final String MESSAGE;
	private final String AGE;
	private final String LOCATION;
	private final String POSTEDDATE;

	/**
	 * Stores each argument as given, without checks, so a null passed here comes back unchanged
	 * from its getter.
	 */
	public SupportAPatient1(String ID, String TITLE, String NAME, String PHOTO, String MESSAGE, String AGE, String LOCATION, String POSTEDDATE) {
		this.ID = ID;
		this.TITLE = TITLE;
		this.NAME = NAME;
		this.PHOTO = PHOTO;
		this.MESSAGE = MESSAGE;
		this.AGE = AGE;
		this.LOCATION = LOCATION;
		this.POSTEDDATE = POSTEDDATE;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getNAME() {
		return NAME;
	}

	public String getPHOTO() {
		return PHOTO;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}

	public String getAGE() {
		return AGE;
	}

	public String getLOCATION() {
		return LOCATION;
	}

	public String getPOSTEDDATE() {
		return POSTEDDATE;
	}
}
