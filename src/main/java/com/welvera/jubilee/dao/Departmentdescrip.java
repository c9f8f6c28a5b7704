package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Departmentdescrip {
	private final String ID;
	private final String TTILE;
	private final String PROFILE;

	/**
	 * Fields are final and stored exactly as given, with no null or empty checks.
	 */
	public Departmentdescrip(String ID, String TTILE, String PROFILE) {
		this.ID = ID;
		this.TTILE = TTILE;
		this.PROFILE = PROFILE;
	}

	public String getTTILE() {
		return TTILE;
	}

	public String getPROFILE() {
		return PROFILE;
	}
}
