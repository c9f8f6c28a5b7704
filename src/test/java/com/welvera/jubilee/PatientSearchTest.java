/*
 * Exercises the two ways of finding an admitted patient, through AppTest's helpers, against the
 * patients HospitalServer seeds. The ID search and the detail search each reject bad input with an
 * alert or a warning, then open the patient's details. The last two tests cover a failing server
 * and an ID that has no record.
 */
package com.welvera.jubilee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvera.jubilee.core.Gdata;

/** Finding an admitted patient by ID or by details. */
public class PatientSearchTest extends AppTest {

	static Activity searchScreen() {
		return open(start(Home.class), R.id.BTN_SEC_PATENT_SEARCH);
	}

	@Test
	public void searchByIdShowsThePatient() {
		Activity search = searchScreen();
		// Searching with the ID field empty gives the null-input alert. JH1002 is the second
		// seeded patient, whose fields are then checked on the details screen.
		click(search, R.id.BTN_DOCTOR_AVAILABILITY);
		ok(alert("Inputs cannot be null"));
		type(search, R.id.edt_id, "JH1002");
		click(search, R.id.BTN_DOCTOR_AVAILABILITY);
		Activity details = next(search);
		assertEquals("Mary Thomas", text(details, R.id.TXT_PD_NAMEX));
		assertEquals("61", text(details, R.id.TXT_PD_AGEX));
		assertEquals("Kallarakkal", text(details, R.id.TXT_PD_HOUSEX));
		assertEquals("Irinjalakuda", text(details, R.id.TXT_PD_LOCATIONX));
		assertEquals("Church Road", text(details, R.id.TXT_PD_ADDRESSX));
		assertEquals("03/12/2026", text(details, R.id.TXT_PD_ADATEX));
		assertEquals("4", text(details, R.id.TXT_PD_BNOX));
		assertEquals("East Wing", text(details, R.id.TXT_PD_BUILDX));
		assertEquals("Ward 1", text(details, R.id.TXT_PD_WARDNX));
	}

	@Test
	public void searchByDetailsChecksInputsAndListsMatches() {
		Activity search = open(searchScreen(), R.id.BTN_DOCTOR_TIMINGS);
		assertTrue(search instanceof PatientSearch);
		Spinner departments = (Spinner) search.findViewById(R.id.SPN_DEPARTMENT);
		// Four department entries: the all-departments choice at position 0 plus the three seeded
		// departments.
		waitFor(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 4);
		assertEquals("---All---", departments.getAdapter().getItem(0));
		type(search, R.id.EDTXT_NAME, "Ra");
		click(search, R.id.BTN_PATIENT_SEARCH);
		// Two characters fall below the three-character minimum, so the warning text is set and no
		// search runs.
		assertEquals("******Type atleast three characters in the fields that you choose!!!", text(search, R.id.TXT_WRN2));
		type(search, R.id.EDTXT_NAME, "maria rahul");
		type(search, R.id.number, "98765");
		click(search, R.id.BTN_PATIENT_SEARCH);
		// A five-digit mobile number is rejected; clearing it afterwards lets the search go ahead.
		ok(alert("Type a valid mobile number!!!!"));
		type(search, R.id.number, "");
		select(search, R.id.SPN_GENDER, 1);
		// The server matches names by lower-cased substring, so the typed name finds exactly one
		// of the seeded patients.
		click(search, R.id.BTN_PATIENT_SEARCH);
		Activity results = next(search);
		ListView list = list(results, R.id.listView_PATIENT_SEARCH);
		assertEquals(1, list.getCount());
		assertEquals("Maria Rahul", rowText(list, 0, R.id.TXT_P_NAME));
		row(list, 0).findViewById(R.id.BTN_getdetail).performClick();
		Activity details = next(results);
		waitFor(() -> text(details, R.id.TXT_PD_NAMEX).equals("Maria Rahul"));
		assertEquals("Children's Block", text(details, R.id.TXT_PD_BUILDX));
	}

	@Test
	public void searchScreensTellWhenTheServerFails() {
		Activity search = searchScreen();
		type(search, R.id.edt_id, "JH1002");
		serverFails("503");
		click(search, R.id.BTN_DOCTOR_AVAILABILITY);
		connectionError();
		// While the server fails, no activity may have been started from the search screen.
		assertNull(shadowOf(search).peekNextStartedActivity());
		start(PatientSearchResult.class);
		connectionError();
		serverFails("drop");
		start(PatientDetails.class);
		connectionError();
	}

	@Test
	public void unknownPatientHasNoDetails() {
		// JH9999 matches no seeded patient, so the details come back empty; the screen alerts and
		// then moves on to the search results.
		Gdata.boolean_p = false;
		Gdata.id = "JH9999";
		Activity details = start(PatientDetails.class);
		ok(alert("No Details Available"));
		assertTrue(next(details) instanceof PatientSearchResult);
	}
}
