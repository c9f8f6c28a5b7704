package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Gallery1 {
	private final String ID;
	private final String PHOTO;

	/**
	 * Fields are final and are set only here.
	 */
	public Gallery1(String ID, String PHOTO) {
		this.ID = ID;
		this.PHOTO = PHOTO;
	}

	public String getPHOTO() {
		return PHOTO;
	}
}
