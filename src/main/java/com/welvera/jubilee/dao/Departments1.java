package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Departments1 {
	private final String ID;
	private final String CODE;
	private final String NAME;

	/**
	 * Fields are final, so an entry cannot change after construction.
	 */
	public Departments1(String ID, String CODE, String NAME) {
		this.ID = ID;
		this.CODE = CODE;
		this.NAME = NAME;
	}

	public String getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}
}
