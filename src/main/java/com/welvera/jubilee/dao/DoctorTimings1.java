package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class DoctorTimings1 {
	private final String ID;
	private final String DAY;
	private final String TOKENS;
	private final String OPSTARTTIME;
	private final String OPENDTIME;

	/**
	 * Times are kept as the server's text and never parsed. All five arguments are Strings, so a
	 * swapped pair still compiles.
	 */
	public DoctorTimings1(String ID, String DAY, String TOKENS, String OPSTARTTIME, String OPENDTIME) {
		this.ID = ID;
		this.DAY = DAY;
		this.TOKENS = TOKENS;
		this.OPSTARTTIME = OPSTARTTIME;
		this.OPENDTIME = OPENDTIME;
	}

	public String getDAY() {
		return DAY;
	}

	public String getOPSTARTTIME() {
		return OPSTARTTIME;
	}

	public String getOPENDTIME() {
		return OPENDTIME;
	}
}
