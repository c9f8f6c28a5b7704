package com.welvera.jubilee;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import stub.HospitalServer;

/** Drives the app's screens the way a user does, against the hospital server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * One server serves the whole class and starts before any test.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		HospitalServer.start();
	}

	/** Makes every call to the server stand-in fail: "drop" ends it unanswered, a number is the status. */
	static void serverFails(String how) {
		// The setting holds until serverAnswers clears it after the test. That way a test that
		// stops halfway does not make later tests fail.
		System.setProperty("stub.hospital.failure", how);
	}

	@After
	public void serverAnswers() {
		System.clearProperty("stub.hospital.failure");
	}

	/** Waits for the screen to tell of the failed call, then clears the toast for the next one. */
	static void connectionError() {
		toast("Connection Error..");
		// Without the reset, a later connectionError would match this old toast at once.
		ShadowToast.reset();
	}

	static <A extends Activity> A start(Class<A> screen) {
		// setup() creates, starts and resumes the screen and makes it visible, so clicks on its
		// views run their handlers.
		return Robolectric.buildActivity(screen, new Intent()).setup().get();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitFor(BooleanSupplier condition) {
		// 15 s deadline. idle() runs only main-looper tasks, so the 20 ms sleep gives background
		// threads time to progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The screen the given one started, created and shown as the system would. */
	static Activity next(Activity from) {
		// Peeking leaves the intent in place while waiting. getNextStartedActivity then takes it,
		// so the next call sees the intent after it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// Only explicit intents work, since the class is read from the intent's component.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the view and returns the screen that the click started. */
	static Activity open(Activity from, int id) {
		click(from, id);
		return next(from);
	}

	static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull(view);
		assertTrue(view.performClick());
		// Runs what the click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Picks the spinner's entry and lets the next layout pass tell its listener, as on a device. */
	static void select(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
		// This advances the looper clock, so tasks posted with delays of up to a second also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits until the screen's list holds rows. */
	static ListView list(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		// An adapter with no rows counts as not ready, so a list that stays empty ends in the
		// timeout.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The row view the list's adapter shows at the position. */
	static View row(ListView list, int position) {
		// A new view is built without a recycled one, so positions beyond the visible rows work
		// too.
		return list.getAdapter().getView(position, null, list);
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Waits for an alert with the message and returns it. */
	static AlertDialog alert(String message) {
		// The dialog must also be showing, so an older, dismissed alert with the same message does
		// not match.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog alert) {
		// Idles so the click's effects, such as a started screen, are in place before the next
		// step.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void toast(String text) {
		// Only the latest toast is compared; a matching toast followed by another is missed.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
