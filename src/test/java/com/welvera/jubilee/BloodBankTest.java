/*
 * Tests the blood bank flows: loading blood groups, searching donors, registering a donor, adding
 * family members, and updating, editing or removing a member found by the account's mobile.
 * Screens share the blood group list through the static Gdata.line and line1, and the account id
 * from registration through Gdata.addnewmid. Helpers chain screens as a user would, and each test
 * uses its own mobile number and names.
 */
package com.welvera.jubilee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.welvera.jubilee.core.Gdata;

/**
 * The blood bank, reached from Patient Services. Blood groups by spinner position: 0 A+, 1 A-,
 * 2 B+, 3 B-, 4 AB+, 5 O+, 6 O-.
 */
public class BloodBankTest extends AppTest {

	/** The blood bank screen, with the blood groups loaded. */
	static Activity bloodBank() {
		Activity screen = start(BloodBankScreen.class);
		// Both conditions are needed: line1 must hold the group list and the loading frame must be
		// hidden before the spinners are used.
		waitFor(() -> Gdata.line1.contains("BloodGroup") && screen.findViewById(R.id.FRME_LAYOUT).getVisibility() == View.GONE);
		return screen;
	}

	static void fill(Activity form, String name, String mobile, String age, int group) {
		type(form, R.id.EDTXT_NAME_BLOOD, name);
		type(form, R.id.EDTXT_PHONE_BLOODBANK, mobile);
		type(form, R.id.ED_BLD_ADD_AGE1, age);
		type(form, R.id.EDTXT_LOCALITY_BLOODBANK, "Thrissur");
		type(form, R.id.EDTXT_PINCODE_BLOODBANK, "680001");
		// Selection goes last; select lets the looper run for a second so the spinner's listener
		// sees the group.
		select(form, R.id.SPN_BLOODGROUP, group);
	}

	/** Registers a donor and returns the add-member screen that follows. */
	static Activity registerDonor(String name, String mobile, int group) {
		Activity form = open(bloodBank(), R.id.BTN_BB_REGISTER_DONOR);
		fill(form, name, mobile, "30", group);
		click(form, R.id.BTN_BLOODBANK);
		ok(alert("Member added successfully"));
		// Leaves the donor registered; the add-member screen started after the alert is returned.
		return next(form);
	}

	static void addMember(Activity add, String name, String age, int group) {
		type(add, R.id.ED_BLD_ADD_NAME, name);
		type(add, R.id.ED_BLD_ADD_AGE, age);
		select(add, R.id.SPN_BLD_ADD_GRP, group);
		// Expects the success alert, so callers must give both a name and an age.
		click(add, R.id.BTN_BLOODBANK_ADD);
		ok(alert("Member added successfully"));
	}

	/** The names the donor search lists for the group. */
	static List<String> donors(int group) {
		Activity search = open(bloodBank(), R.id.BTN_BB_SEARCH_DONOR);
		select(search, R.id.SPN_BLD_SEARCH, group);
		Activity results = open(search, R.id.BTN_BLOODSEARCH2);
		ListView list = (ListView) results.findViewById(R.id.listView_BLOOD_SEARCH_RESULTS);
		// Waits only for an adapter, not for rows, so a group with no donors yields an empty list
		// instead of a timeout.
		waitFor(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) names.add(rowText(list, i, R.id.TXT_BL_SR_RSLT_NAME1));
		return names;
	}

	/** Update Profile, Manage Account or Remove Account with the mobile: the account's members. */
	static Activity members(int button, String mobile) {
		// The three buttons share this mobile-number screen; which list opens next depends on the
		// button.
		Activity ask = open(bloodBank(), button);
		type(ask, R.id.EDT_BLD_UPDT_MOB_MOB, mobile);
		click(ask, R.id.BTN_BLD_UPDT_MOB_NXT);
		return next(ask);
	}

	static List<String> memberNames(Activity profile) {
		ListView list = list(profile, R.id.listView_BLOOD_UPDATE);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) names.add(rowText(list, i, R.id.CBX_BLOODBUPDT_NAMES));
		return names;
	}

	/** Taps the member's radio button in the shown list. */
	static void pick(Activity profile, String name) {
		ListView list = list(profile, R.id.listView_BLOOD_UPDATE);
		// Walks only the child views laid out on screen, so a member scrolled out of view is
		// reported as not listed.
		for (int i = 0; i < list.getChildCount(); i++) {
			RadioButton rb = (RadioButton) list.getChildAt(i).findViewById(R.id.CBX_BLOODBUPDT_NAMES);
			if (rb.getText().toString().equals(name)) {
				rb.performClick();
				assertTrue(rb.isChecked());
				return;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	@Test
	public void firstVisitLoadsTheBloodGroups() {
		// Resetting both caches to "0" makes the screen fetch the blood groups as on a first
		// visit.
		Gdata.line = "0";
		Gdata.line1 = "0";
		Activity screen = open(open(start(Home.class), R.id.BTN_SERVICE), R.id.BTN_BLOODBANK);
		assertTrue(screen instanceof BloodBankScreen);
		waitFor(() -> screen.findViewById(R.id.FRME_LAYOUT).getVisibility() == View.GONE);
		assertTrue(Gdata.line1.contains("\"AB+\""));
		Spinner groups = (Spinner) open(screen, R.id.BTN_BB_SEARCH_DONOR).findViewById(R.id.SPN_BLD_SEARCH);
		// Seven groups, matching the spinner positions listed above.
		assertEquals(7, groups.getAdapter().getCount());
	}

	@Test
	public void searchDonorsListsTheGroupsDonors() {
		Activity search = open(bloodBank(), R.id.BTN_BB_SEARCH_DONOR);
		select(search, R.id.SPN_BLD_SEARCH, 0);
		ListView list = list(open(search, R.id.BTN_BLOODSEARCH2), R.id.listView_BLOOD_SEARCH_RESULTS);
		assertEquals("Arun Kumar", rowText(list, 0, R.id.TXT_BL_SR_RSLT_NAME1));
		assertEquals("9000000001", rowText(list, 0, R.id.TXT_BL_SR_RSLT_MOBILE1));
		assertEquals("0487222001", rowText(list, 0, R.id.TXT_BL_SR_RSLT_LAND1));
		assertEquals("Round North", rowText(list, 0, R.id.TXT_BL_SR_RSLT_ADD1));
		assertEquals("Thrissur", rowText(list, 0, R.id.TXT_BL_SR_RSLT_LOC1));
		assertEquals("680001", rowText(list, 0, R.id.TXT_BL_SR_RSLT_PIN1));
		assertFalse(donors(2).contains("Joseph K"));
	}

	@Test
	public void registerADonorWithItsRules() {
		Activity form = open(bloodBank(), R.id.BTN_BB_REGISTER_DONOR);
		// An empty form and one with only a mobile both fail the mandatory check.
		click(form, R.id.BTN_BLOODBANK);
		ok(alert("Name,Mobile Number and Age are mandatory to fill"));
		type(form, R.id.EDTXT_PHONE_BLOODBANK, "9111100001");
		click(form, R.id.BTN_BLOODBANK);
		ok(alert("Name,Mobile Number and Age are mandatory to fill"));
		// Nine digits fail the mobile check; the ten-digit number then succeeds.
		fill(form, "Deepa Roy", "911110000", "29", 3);
		click(form, R.id.BTN_BLOODBANK);
		ok(alert("Enter a valid Mobile Number"));
		type(form, R.id.EDTXT_PHONE_BLOODBANK, "9111100001");
		click(form, R.id.BTN_BLOODBANK);
		ok(alert("Member added successfully"));
		assertTrue(next(form) instanceof BloodBankAddMember);

		form = open(bloodBank(), R.id.BTN_BB_REGISTER_DONOR);
		fill(form, "Deepa Roy", "9111100001", "29", 3);
		click(form, R.id.BTN_BLOODBANK);
		// A repeated mobile is refused with a toast, and the search still holds one entry for the
		// name.
		toast("Already registered with same Mobile Number");
		assertEquals(1, Collections.frequency(donors(3), "Deepa Roy"));
	}

	@Test
	public void addFamilyMembersToTheNewAccount() {
		Activity add = registerDonor("Manu Das", "9111100002", 4);
		click(add, R.id.BTN_BLOODBANK_ADD);
		ok(alert("Inputs cannot be null"));
		addMember(add, "Anjali Das", "24", 4);
		assertEquals("", text(add, R.id.ED_BLD_ADD_NAME));
		assertEquals("", text(add, R.id.ED_BLD_ADD_AGE));
		// The account lists the donor first, then the added member.
		assertEquals(List.of("Manu Das", "Anjali Das"), memberNames(members(R.id.BTN_BB_UPDATE_PROFILE, "9111100002")));
	}

	@Test
	public void updateDonationDateTakesTheDonorOutOfTheSearch() {
		// Finish leaves the add-member screen; the new donor is then searchable.
		open(registerDonor("Sara Ali", "9111100003", 1), R.id.BTN_BLOODBANK_FINISH);
		assertTrue(donors(1).contains("Sara Ali"));
		Activity ask = open(bloodBank(), R.id.BTN_BB_UPDATE_PROFILE);
		// An unregistered mobile only shows a toast.
		type(ask, R.id.EDT_BLD_UPDT_MOB_MOB, "9111199999");
		click(ask, R.id.BTN_BLD_UPDT_MOB_NXT);
		toast("Error processing....");
		Activity profile = members(R.id.BTN_BB_UPDATE_PROFILE, "9111100003");
		pick(profile, "Sara Ali");
		click(profile, R.id.BTN_BLOOD_UPDATE_SAVE);
		// Saving with a member picked but no date is refused.
		ok(alert("Inputs cannot be null"));
		((EditText) profile.findViewById(R.id.ED_BLOOD_UPDATE_DATE)).setText(LocalDate.now().format(DateTimeFormatter.ofPattern("d/M/yyyy")));
		// The date typed just above is today's, with unpadded day and month; once saved, the donor
		// drops out of the search.
		click(profile, R.id.BTN_BLOOD_UPDATE_SAVE);
		assertTrue(next(profile) instanceof BloodBankScreen);
		assertFalse(donors(1).contains("Sara Ali"));
	}

	@Test
	public void manageAccountEditsAMember() throws Exception {
		Activity add = registerDonor("Biju Paul", "9111100004", 6);
		addMember(add, "Rosy Paul", "52", 6);
		// Twelve more members added over HTTP, without the UI, give fourteen rows, more than the
		// list shows at once, as the next assertion checks.
		for (int i = 0; i < 12; i++)
			new URL("http://bloodbank-api.example/BloodBank/AddMembers?id=" + Gdata.addnewmid + "&Person=Relative" + i + "&Age=40").openStream().close();
		Activity profile = members(R.id.BTN_BB_MANAGE_ACCOUNT, "9111100004");
		ListView list = list(profile, R.id.listView_BLOOD_UPDATE);
		assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);
		// Picks a member near the top, which is laid out on screen.
		pick(profile, "Rosy Paul");
		memberNames(profile); // every row is drawn again, as when the list scrolls
		// The save must still use the picked member after the rows were rebuilt.
		click(profile, R.id.BTN_BLOOD_UPDATE_SAVE);
		Activity form = next(profile);
		assertEquals("Rosy Paul", text(form, R.id.EDTXT_NAME_BLOOD));
		assertEquals("52", text(form, R.id.ED_BLD_ADD_AGE1));
		assertEquals("9111100004", text(form, R.id.EDTXT_PHONE_BLOODBANK));
		// The mobile field has no key listener, so it cannot be typed into while editing.
		assertNull(((EditText) form.findViewById(R.id.EDTXT_PHONE_BLOODBANK)).getKeyListener());
		assertEquals("Save", text(form, R.id.BTN_BLOODBANK));
		// The spinner shows the member's group, and the button reads Save for editing.
		assertEquals(6, ((Spinner) form.findViewById(R.id.SPN_BLOODGROUP)).getSelectedItemPosition());
		type(form, R.id.EDTXT_NAME_BLOOD, "Rosamma Paul");
		click(form, R.id.BTN_BLOODBANK);
		ok(alert("Member updated successfully"));
		assertTrue(next(form) instanceof BloodBankScreen);
		// The edited name appears both in the search and in the account list.
		assertTrue(donors(6).contains("Rosamma Paul"));
		assertTrue(memberNames(members(R.id.BTN_BB_MANAGE_ACCOUNT, "9111100004")).contains("Rosamma Paul"));
	}

	@Test
	public void removeAMemberFromTheAccountAndTheSearch() {
		Activity add = registerDonor("Hari Menon", "9111100005", 5);
		addMember(add, "Gita Menon", "48", 5);
		assertTrue(donors(5).contains("Gita Menon"));
		Activity profile = members(R.id.BTN_BB_REMOVE_ACCOUNT, "9111100005");
		// The remove path relabels the save button.
		assertEquals("Remove", text(profile, R.id.BTN_BLOOD_UPDATE_SAVE));
		pick(profile, "Gita Menon");
		click(profile, R.id.BTN_BLOOD_UPDATE_SAVE);
		ok(alert("Member deleted successfully"));
		assertTrue(next(profile) instanceof BloodBankScreen);
		// Only the donor remains in the account, and the removed member leaves the search.
		assertEquals(List.of("Hari Menon"), memberNames(members(R.id.BTN_BB_REMOVE_ACCOUNT, "9111100005")));
		assertFalse(donors(5).contains("Gita Menon"));
	}

	@Test
	public void bloodBankScreensTellWhenTheServerFails() {
		Activity add = registerDonor("Tom Jose", "9111100006", 2);
		Activity profile = members(R.id.BTN_BB_REMOVE_ACCOUNT, "9111100006");
		// Rows are loaded before the failure is set, so only the remove call fails.
		list(profile, R.id.listView_BLOOD_UPDATE);
		serverFails("503");
		click(profile, R.id.BTN_BLOOD_UPDATE_SAVE);
		connectionError();
		// The add screen from registration is reused after the failure starts.
		type(add, R.id.ED_BLD_ADD_NAME, "Tina Jose");
		type(add, R.id.ED_BLD_ADD_AGE, "33");
		click(add, R.id.BTN_BLOODBANK_ADD);
		connectionError();
		Activity ask = start(BloodBankUpdateMobileNo.class);
		type(ask, R.id.EDT_BLD_UPDT_MOB_MOB, "9111100007");
		click(ask, R.id.BTN_BLD_UPDT_MOB_NXT);
		connectionError();
		assertNull(shadowOf(ask).peekNextStartedActivity());
		// Forcing the group reload lets the screen's startup call fail.
		Gdata.line1 = "0";
		start(BloodBankScreen.class);
		connectionError();
		serverFails("drop");
		// An unanswered call on the results screen ends in the same toast.
		start(BloodBSearchResults.class);
		connectionError();
	}
}
