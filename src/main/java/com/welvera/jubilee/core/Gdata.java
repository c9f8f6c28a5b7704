/*
 * Static fields shared by every screen for the life of the process, read and written directly with
 * no locking. HealthTips stores its downloaded reply in line before displayListView parses it, and
 * Register branches on edit_login for both the form and the request. The values live only in
 * memory, so they return to these defaults whenever the process restarts.
 */
package com.welvera.jubilee.core;

/**
 * Values the screens hand on to each other. line holds the last server answer; line1 the blood
 * groups. Both start as "0", which BloodBankScreen reads as "not loaded yet".
 */
public class Gdata {
	public static String line = "0";
	public static String line1 = "0";
	public static int j = 0;

	public static boolean doctors = false;
	public static boolean tohome = false;
	public static boolean SIGN_IN_TAG = false;
	/**
	 * Register reads this both in onCreate and after its request, so changing it in between
	 * switches which reply handling runs.
	 */
	public static boolean edit_login = false;
	public static boolean boolean_p = false;

	public static String SELECTEDDEPTID = "";
	public static String SELECTEDDOCTORID = "";
	public static String SELECTEDGALID = "";
	public static String BOOKINGDATE = "";
	public static String tokenid = "";
	public static String tokendate = "";
	public static String id = "";

	public static String o_dept = "";
	public static String o_name = "";
	public static String o_photo = "";
	public static String o_qualification = "";
	public static String o_specialize = "";
	public static String o_registration = "";

	public static String t_avail_date = "";
	public static String t_direct_token = "";
	public static String t_indirect_t = "";
	public static String t_nonbooking_t = "";
	public static String t_op_start_time = "";
	public static String t_opendtime = "";

	public static String name1 = "";
	public static String age11 = "";
	public static String age21 = "";
	public static String gender1 = "";
	public static String mobilenumber1 = "";
	public static String housename1 = "";
	public static String department1 = "";

	public static String bloodbankupdatemanage = "";
	public static String selectedbloodgrpid = "";
	public static String addnewmid = "";
	public static String personid = "";
}
