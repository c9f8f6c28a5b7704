/*
 * Tests booking a doctor's token from Home down to the availability screen, plus the booked-token
 * list, department navigation and doctor timings. Steps pass state through the app's static Gdata
 * fields, which some tests set by hand, and through the sign-in stored by AccountTest's helpers.
 * Booking dates are computed from today, so the server's weekday rules decide which dates have
 * tokens.
 */
package com.welvera.jubilee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.welvera.jubilee.core.Gdata;

/** Getting an appointment with a doctor, the booked tokens and a doctor's timings. */
public class AppointmentTest extends AppTest {

	/**
	 * Overloads AppTest.next(Activity) by parameter type. Adds two weeks, then moves strictly
	 * forward to the given day: from a Monday, MONDAY gives a date three weeks out, never the same
	 * day; the dd/MM/yyyy text is what gets typed into the form.
	 */
	static String next(DayOfWeek day) {
		return LocalDate.now().plusWeeks(2).with(TemporalAdjusters.next(day)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	/** Home → Get Appointment → Cardiology → Dr. Anna Joseph's Book → OurDoctors. */
	static Activity ourDoctors() {
		Activity departments = open(start(Home.class), R.id.BTN_SEC_GET_APPOINTMENT);
		// Opening from Get Appointment must leave Gdata.doctors set.
		assertTrue(Gdata.doctors);
		// Clicks the button on a row view newly made by the adapter, not through the ListView
		// itself.
		row(list(departments, R.id.listView_DEPARTMENT), 0).findViewById(R.id.buttondeptsh).performClick();
		Activity doctors = next(departments);
		ListView list = list(doctors, R.id.listView_OUR_DOCTORS);
		assertEquals(2, list.getCount());
		assertEquals("Dr. Paul Varghese", rowText(list, 1, R.id.TXTX_D_LIST_NAME));
		row(list, 0).findViewById(R.id.BTN_BOOK).performClick();
		return next(doctors);
	}

	static Activity check(Activity take, String date) {
		// Returns the same screen, so callers either follow next() when the date has tokens or
		// wait for a toast when it does not.
		type(take, R.id.editText1, date);
		click(take, R.id.BTN_CHECK_AVAIL);
		return take;
	}

	static Dialog bookDialog(Activity availability) {
		click(availability, R.id.BTN_PATIENT_SEARCH);
		// The booking form opens as a dialog, found as the latest one shown.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void signInThenBookAToken() {
		Activity doctor = ourDoctors();
		assertEquals("Dr. Anna Joseph", text(doctor, R.id.TXT_NAME));
		assertEquals("Interventional cardiology", text(doctor, R.id.TXT_SPECIALIZE));
		Activity take = open(doctor, R.id.BTN_DOCTOR_AVAILABILITY);
		// Checking before sign-in redirects to Login, and signing in there returns to this
		// doctor's screen.
		click(take, R.id.BTN_CHECK_AVAIL);
		ok(alert("You must sign in first"));
		Activity login = next(take);
		doctor = AccountTest.signIn(login, "9876543210", "secret1");
		assertTrue(doctor instanceof OurDoctors);

		String monday = next(DayOfWeek.MONDAY);
		Activity availability = next(check(open(doctor, R.id.BTN_DOCTOR_AVAILABILITY), monday));
		assertEquals(monday, text(availability, R.id.TXT_PD_NAMEX));
		assertEquals("10", text(availability, R.id.TXT_PD_AGEX));
		assertEquals("09:00 AM", text(availability, R.id.TXT_PD_ADDRESSX));
		Dialog dialog = bookDialog(availability);
		// The reg no is prefilled from the patientid stored at sign-in.
		assertEquals("JH1001", ((EditText) dialog.findViewById(R.id.rd_edt_user)).getText().toString());
		dialog.findViewById(R.id.rd_btn).performClick();
		ok(alert(" We have received your token request. Token number will be confirmed shortly.  Check the  Booked History section after sometime"));
		assertTrue(next(availability) instanceof Home);

		// TakeAppointment is started directly here; checking the same Monday now shows the count
		// one lower, 10 to 9, and a second booking is refused.
		availability = next(check(start(TakeAppointment.class), monday));
		assertEquals("9", text(availability, R.id.TXT_PD_AGEX));
		bookDialog(availability).findViewById(R.id.rd_btn).performClick();
		ok(alert("Booking is already done for Today !"));
	}

	@Test
	public void bookingRulesOnDateAndRegNo() {
		AccountTest.signIn(AccountTest.login(), "9876543210", "secret1");
		// Sets the static token id by hand, as this test opens TakeAppointment without the doctor
		// screens.
		Gdata.tokenid = "101";
		check(start(TakeAppointment.class), next(DayOfWeek.SUNDAY));
		toast("Token Not Available for this Date");
		Activity availability = next(check(start(TakeAppointment.class), next(DayOfWeek.FRIDAY)));
		// An emptied reg no is refused; choosing the other-patient option lets a different reg no
		// be booked.
		Dialog dialog = bookDialog(availability);
		((EditText) dialog.findViewById(R.id.rd_edt_user)).setText("");
		dialog.findViewById(R.id.rd_btn).performClick();
		ok(alert("Please enter patient reg no"));
		dialog.findViewById(R.id.rd_btn_other).performClick();
		((EditText) dialog.findViewById(R.id.rd_edt_other)).setText("JH1002");
		dialog.findViewById(R.id.rd_btn).performClick();
		ok(alert(" We have received your token request. Token number will be confirmed shortly.  Check the  Booked History section after sometime"));
	}

	@Test
	public void appointmentScreensTellWhenTheServerFails() {
		AccountTest.signIn(AccountTest.login(), "9876543210", "secret1");
		Gdata.tokenid = "101";
		Dialog dialog = bookDialog(next(check(start(TakeAppointment.class), next(DayOfWeek.FRIDAY))));
		// The failure starts after the dialog is open, so only the booking request fails.
		serverFails("503");
		dialog.findViewById(R.id.rd_btn).performClick();
		connectionError();
		Activity take = check(start(TakeAppointment.class), next(DayOfWeek.TUESDAY));
		connectionError();
		// A failed availability check starts no screen.
		assertNull(shadowOf(take).peekNextStartedActivity());
		start(Departments.class);
		connectionError();
		start(DoctorTimings.class);
		connectionError();
		// Unanswered calls are checked on the two list screens.
		serverFails("drop");
		start(ListAllDoctors.class);
		connectionError();
		start(ListAllTokens.class);
		connectionError();
	}

	@Test
	public void patientServicesOurDoctorsComesBackToPatientServices() {
		Activity departments = open(open(start(Home.class), R.id.BTN_SERVICE), R.id.BTN_OUR_DOCTORS);
		assertTrue(departments instanceof Departments);
		list(departments, R.id.listView_DEPARTMENT);
		// Back returns to Patient Services, the screen this path came from.
		assertTrue(open(departments, R.id.btn_home_back) instanceof PatientServices);
	}

	@Test
	public void viewTokensNeedsSignInThenListsTheBookings() {
		click(start(Home.class), R.id.BTN_SEC_VIEW_TOKENS);
		ok(alert("You must sign in first"));
		AccountTest.signIn(AccountTest.login(), "9876543210", "secret1");
		// Rows show the doctor name and either a token number or Pending.
		ListView tokens = list(open(start(Home.class), R.id.BTN_SEC_VIEW_TOKENS), R.id.ALL_DR_TOKEN_SEARCH_RESULTS);
		assertEquals("Dr. Paul Varghese", rowText(tokens, 0, R.id.TXTX_D_LIST_DEPARTMENT));
		assertEquals("7", rowText(tokens, 0, R.id.TXTX_D_LIST_SPL));
		assertEquals("Dr. Meera Nair", rowText(tokens, 1, R.id.TXTX_D_LIST_DEPARTMENT));
		assertEquals("Pending", rowText(tokens, 1, R.id.TXTX_D_LIST_SPL));
		Activity home = start(Home.class);
		// After logout the same button asks for sign-in again.
		click(home, R.id.BTN_LOGOUT);
		ok(alert("You have logout successfully"));
		click(home, R.id.BTN_SEC_VIEW_TOKENS);
		ok(alert("You must sign in first"));
	}

	@Test
	public void doctorTimingsListsTheWeek() {
		ListView week = list(open(ourDoctors(), R.id.BTN_DOCTOR_TIMINGS), R.id.listView_DOCTOR_TIMINGS);
		// Three rows, each with a day, a start time and an end time.
		assertEquals(3, week.getCount());
		assertEquals("Wednesday", rowText(week, 1, R.id.TXT_DAY));
		assertEquals("09:00 AM", rowText(week, 1, R.id.TXT_START_TIME));
		assertEquals("01:00 PM", rowText(week, 1, R.id.TXT_END_TIME));
	}
}
