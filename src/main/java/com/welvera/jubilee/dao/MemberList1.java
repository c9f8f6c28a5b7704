package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class MemberList1 {
	private final String ID;
	private final String PERSON;

	/**
	 * Both values are stored exactly as passed, including null.
	 */
	public MemberList1(String ID, String PERSON) {
		this.ID = ID;
		this.PERSON = PERSON;
	}

	public String getPERSON() {
		return PERSON;
	}
}
