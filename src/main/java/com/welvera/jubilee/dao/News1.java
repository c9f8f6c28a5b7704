package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class News1 {
	private final String ID;
	private final String NEWS;

	/**
	 * Both values are stored exactly as passed, including null.
	 */
	public News1(String ID, String NEWS) {
		this.ID = ID;
		this.NEWS = NEWS;
	}

	public String getNEWS() {
		return NEWS;
	}
}
