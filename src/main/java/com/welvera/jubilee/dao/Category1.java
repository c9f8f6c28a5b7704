package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Category1 {
	private final String ID;
	private final String NAME;

	/**
	 * Fields are final and are set only here.
	 */
	public Category1(String ID, String NAME) {
		this.ID = ID;
		this.NAME = NAME;
	}
}
