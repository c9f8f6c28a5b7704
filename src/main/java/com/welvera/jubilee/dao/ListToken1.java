package com.welvera.jubilee.dao;

/** One entry of a server list; the fields are named as its JSON keys. */
public class ListToken1 {
	/**
	 * Every field is final and the class has no setters, so an entry never changes after it is
	 * built.
	 */
	private final String DO_id;
	private final String DO_name;
	private final String AP_Date;
	private final String Token_id;
	private final String Patient_id;

	/**
	 * Arguments follow the field order. Every parameter is a String, so two swapped arguments
	 * still compile.
	 */
	public ListToken1(String DO_id, String DO_name, String AP_Date, String Token_id, String Patient_id) {
		this.DO_id = DO_id;
		this.DO_name = DO_name;
		this.AP_Date = AP_Date;
		this.Token_id = Token_id;
		this.Patient_id = Patient_id;
	}

	public String getDO_name() {
		return DO_name;
	}

	public String getAP_Date() {
		return AP_Date;
	}

	public String getToken_id() {
		return Token_id;
	}

	public String getPatient_id() {
		return Patient_id;
	}
}
