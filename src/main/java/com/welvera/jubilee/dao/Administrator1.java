package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Administrator1 {
	private final String ID;
	private final String NAME;
	private final String POST;

	/**
	 * Fields are final, so an entry cannot change after construction.
	 */
	public Administrator1(String ID, String NAME, String POST) {
		this.ID = ID;
		this.NAME = NAME;
		this.POST = POST;
	}

	public String getNAME() {
		return NAME;
	}

	public String getPOST() {
		return POST;
	}
}
