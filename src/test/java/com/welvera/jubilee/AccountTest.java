/*
 * Exercises the account flows end to end through the shared screen helpers: sign-in validation and
 * storage, registration, profile editing, password recovery and the failure toasts. Tests read the
 * app's private preferences to check what sign-in and sign-out left behind, chiefly the sdet flag.
 * Helpers chain screens, each returning the activity the last click started, so every step waits
 * for that start before the next one.
 */
package com.welvera.jubilee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;


/** Signing in and out, registering, editing the profile and the forgotten password. */
public class AccountTest extends AppTest {

	/**
	 * Same private file the app writes; the keys checked below are sdet, patientid, username and
	 * email.
	 */
	static SharedPreferences prefs(Activity screen) {
		return screen.getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE);
	}

	static Activity login() {
		return open(start(Home.class), R.id.BTN_LOGIN);
	}

	/** Signs in on the Login screen and returns the screen that follows. */
	static Activity signIn(Activity login, String mobile, String password) {
		type(login, R.id.edt_user_name, mobile);
		type(login, R.id.edt_password, password);
		click(login, R.id.BTN_LOGIN);
		// Waits for the screen a successful sign-in starts; a rejected sign-in starts none, so
		// waitFor times out after fifteen seconds.
		return next(login);
	}

	static Activity register(Activity register, String name, String mobile, String password, String confirm) {
		type(register, R.id.edt_username, name);
		// The email is built from the mobile, so each registration gets a distinct one.
		type(register, R.id.edt_email, "user" + mobile + "@example.com");
		type(register, R.id.edt_mobile_no, mobile);
		type(register, R.id.edt_password, password);
		type(register, R.id.edt_confirm, confirm);
		click(register, R.id.BTN_Register);
		// Returns the form itself, because a rejected submission keeps the user on it; after
		// success callers follow with next(form).
		return register;
	}

	@Test
	public void signInChecksInputsThenStoresTheUserAndSignOutClearsIt() {
		Activity login = login();
		click(login, R.id.BTN_LOGIN);
		ok(alert("Inputs cannot be null"));
		// Nine digits, one short, so validation stops before any server call.
		type(login, R.id.edt_user_name, "987654321");
		type(login, R.id.edt_password, "secret1");
		click(login, R.id.BTN_LOGIN);
		ok(alert("Enter valid mobile number"));
		type(login, R.id.edt_user_name, "9876543210");
		type(login, R.id.edt_password, "wrong");
		click(login, R.id.BTN_LOGIN);
		toast("Incorrect username or password");
		// A wrong password must leave the sdet flag unset.
		assertFalse(prefs(login).getBoolean("sdet", false));

		Activity signedIn = signIn(login, "9876543210", "secret1");
		assertEquals("Rahul Menon", text(signedIn, R.id.TXT_PART1));
		assertTrue(prefs(signedIn).getBoolean("sdet", false));
		assertEquals("JH1001", prefs(signedIn).getString("patientid", ""));
		click(signedIn, R.id.TXT_SIGN_OUT);
		ok(alert("You have logout successfully"));
		// The default of true means this passes only if sign-out writes false, not if it merely
		// removes the key.
		assertFalse(prefs(signedIn).getBoolean("sdet", true));
		assertEquals("0", prefs(signedIn).getString("username", ""));

		// Sign-out also works from Home, whose Login button hides while signed in.
		signIn(login(), "9876543210", "secret1");
		Activity home = start(Home.class);
		assertEquals(View.GONE, home.findViewById(R.id.BTN_LOGIN).getVisibility());
		click(home, R.id.BTN_LOGOUT);
		ok(alert("You have logout successfully"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.BTN_LOGIN).getVisibility());
		assertFalse(prefs(home).getBoolean("sdet", true));
	}

	@Test
	public void registerANewUserWhoCanThenSignIn() {
		Activity form = open(login(), R.id.TXT_REGISTER_NOW);
		assertTrue(form instanceof Register);
		// The first attempt differs only in the confirmation; the second reuses the mobile already
		// held by the existing account.
		register(form, "Nisha Paul", "9123400001", "pass 1", "pass 2");
		ok(alert("Passwords do not match"));
		register(form, "Nisha Paul", "9876543210", "pass 1", "pass 1");
		ok(alert("Already registered with same Mobile Number"));
		// A space and an ampersand in passwords must survive the round trip to sign-in.
		register(form, "Nisha Paul", "9123400001", "pass&1", "pass&1");
		ok(alert("Registered successfully"));
		Activity login = next(form);
		assertTrue(login instanceof Login);
		assertEquals("Nisha Paul", text(signIn(login, "9123400001", "pass&1"), R.id.TXT_PART1));
	}

	@Test
	public void signInAndForgotPasswordTellWhenTheServerFails() {
		Activity login = login();
		type(login, R.id.edt_user_name, "9876543210");
		type(login, R.id.edt_password, "secret1");
		// The failure is set after typing, so only the sign-in call fails; AppTest's After method
		// clears it for the next test.
		serverFails("drop");
		click(login, R.id.BTN_LOGIN);
		connectionError();
		assertFalse(prefs(login).getBoolean("sdet", false));
		serverFails("503");
		Activity forgot = start(ForgetPassword.class);
		type(forgot, R.id.edt_EMAIL_ID, "9876543210");
		click(forgot, R.id.BTN_LOGIN);
		connectionError();
	}

	@Test
	public void editProfileSavesOnTheServerAndInThePreferences() {
		Activity form = register(open(login(), R.id.TXT_REGISTER_NOW), "Vinod Raj", "9123400002", "pass 2", "pass 2");
		ok(alert("Registered successfully"));
		Activity edit = open(signIn(next(form), "9123400002", "pass 2"), R.id.img_edit);
		assertEquals("Vinod Raj", text(edit, R.id.edt_username));
		assertEquals("9123400002", text(edit, R.id.edt_mobile_no));
		type(edit, R.id.edt_username, "Vinod Rajan");
		type(edit, R.id.edt_email, "vinod@example.com");
		click(edit, R.id.BTN_Register);
		ok(alert("Profile updated successfully"));
		Activity login = next(edit);
		assertEquals("Vinod Rajan", text(login, R.id.TXT_PART1));
		assertEquals("vinod@example.com", prefs(login).getString("email", ""));
		click(login, R.id.TXT_SIGN_OUT);
		ok(alert("You have logout successfully"));
		// Signing in again shows the name from the server, not only from the preferences.
		assertEquals("Vinod Rajan", text(signIn(login, "9123400002", "pass 2"), R.id.TXT_PART1));
	}

	@Test
	public void forgotPasswordAnswersFromTheServer() {
		Activity forgot = open(login(), R.id.TXT_FORGOT_PASSWORD);
		type(forgot, R.id.edt_EMAIL_ID, "98765");
		click(forgot, R.id.BTN_LOGIN);
		ok(alert("Enter valid mobile number"));
		type(forgot, R.id.edt_EMAIL_ID, "9000011111");
		click(forgot, R.id.BTN_LOGIN);
		ok(alert("The mobile number is not registered"));
		// Dismissing the alert starts the next screen, which offers the forgot-password link
		// again.
		forgot = next(forgot);
		forgot = open(forgot, R.id.TXT_FORGOT_PASSWORD);
		type(forgot, R.id.edt_EMAIL_ID, "9876543210");
		click(forgot, R.id.BTN_LOGIN);
		ok(alert("Your login details are sent to the mobile number"));
		assertTrue(next(forgot) instanceof Login);
	}
}
