package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Milestone1 {
	private final String ID;
	private final String TEXT;

	/**
	 * Both values are stored exactly as passed, including null.
	 */
	public Milestone1(String ID, String TEXT) {
		this.ID = ID;
		this.TEXT = TEXT;
	}

	public String getTEXT() {
		return TEXT;
	}
}
