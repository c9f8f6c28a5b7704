/*
 * Keeps one patient's admission record as thirteen final strings set once by the constructor;
 * numeric-looking values such as AGE, IPNO, BED and ADMITDATE stay text, and no getters are
 * declared.
 */
package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class Patient1 {
	private final String ID;
	private final String NAME;
	private final String AGE;
	private final String HOUSE;
	private final String ADDRESS;
	private final String CITY;
	private final String MEDICALRECORD;
	private final String IPNO;
	private final String BED;
	private final String BUILDING;
	private final String WARD;
	private final String ADMITDATE;
	private final String AGE2;

	/**
	 * Every parameter is a String taken by position, so a swapped pair such as AGE and AGE2
	 * compiles unnoticed.
	 */
	public Patient1(String ID, String NAME, String AGE, String HOUSE, String ADDRESS, String CITY, String MEDICALRECORD, String IPNO, String BED, String BUILDING, String WARD, String ADMITDATE, String AGE2) {
		this.ID = ID;
		this.NAME = NAME;
		this.AGE = AGE;
		this.HOUSE = HOUSE;
		this.ADDRESS = ADDRESS;
		this.CITY = CITY;
		this.MEDICALRECORD = MEDICALRECORD;
		this.IPNO = IPNO;
		this.BED = BED;
		this.BUILDING = BUILDING;
		this.WARD = WARD;
		this.ADMITDATE = ADMITDATE;
		this.AGE2 = AGE2;
	}
}
