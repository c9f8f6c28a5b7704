package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class PatientList1 {
	private final String ID;
	private final String NAME;
	private final String AGE;
	private final String HOUSE;

	/**
	 * The four values are stored as passed, null included, and each has a getter.
	 */
	public PatientList1(String ID, String NAME, String AGE, String HOUSE) {
		this.ID = ID;
		this.NAME = NAME;
		this.AGE = AGE;
		this.HOUSE = HOUSE;
	}

	public String getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getAGE() {
		return AGE;
	}

	public String getHOUSE() {
		return HOUSE;
	}
}
