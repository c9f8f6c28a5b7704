/*
 * Immutable record of seven string fields, set once by the constructor and read back through
 * getters. Each value is stored as given, so a null argument comes back as null.
 */
package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Doctors1 {
	private final String ID;
	private final String DEPT;
	private final String NAME;
	private final String PHOTO;
	private final String QUALIFICATION;
	private final String SPECIALIZE;
	private final String REGNO;

	/**
	 * Arguments follow the field order, and since all are strings, swapping two would still
	 * compile.
	 */
	public Doctors1(String ID, String DEPT, String NAME, String PHOTO, String QUALIFICATION, String SPECIALIZE, String REGNO) {
		this.ID = ID;
		this.DEPT = DEPT;
		this.NAME = NAME;
		this.PHOTO = PHOTO;
		this.QUALIFICATION = QUALIFICATION;
		this.SPECIALIZE = SPECIALIZE;
		this.REGNO = REGNO;
	}

	public String getID() {
		return ID;
	}

	public String getDEPT() {
		return DEPT;
	}

	public String getNAME() {
		return NAME;
	}

	public String getPHOTO() {
		return PHOTO;
	}

	public String getQUALIFICATION() {
		return QUALIFICATION;
	}

	public String getSPECIALIZE() {
		return SPECIALIZE;
	}

	public String getREGNO() {
		return REGNO;
	}
}
