package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Careers1 {
	private final String ID;
	private final String TITLE;
	private final String DESC;

	/**
	 * Fields are final, so an entry cannot change after construction.
	 */
	public Careers1(String ID, String TITLE, String DESC) {
		this.ID = ID;
		this.TITLE = TITLE;
		this.DESC = DESC;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getDESC() {
		return DESC;
	}
}
