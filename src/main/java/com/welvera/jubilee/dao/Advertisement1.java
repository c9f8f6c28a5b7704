package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Advertisement1 {
	private final String ID;
	private final String TITLE;
	private final String PHOTO;

	/**
	 * Fields are final, so an entry cannot change after construction.
	 */
	public Advertisement1(String ID, String TITLE, String PHOTO) {
		this.ID = ID;
		this.TITLE = TITLE;
		this.PHOTO = PHOTO;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getPHOTO() {
		return PHOTO;
	}
}
