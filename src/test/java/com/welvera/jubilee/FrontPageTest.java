/*
 * Resolves the package's launcher intent, starts the splash screen it names, follows it to the
 * next activity and walks that screen's view tree. It gathers the text of each visible Button and
 * checks that About and Sign In are among them; the printed list is only for reading and is not
 * asserted.
 */
package com.welvera.jubilee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/** Starts the app from its launcher entry, as the device does, and shows Home's buttons. */
public class FrontPageTest extends AppTest {

	@Test
	public void launcherSplashOpensHome() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welvera.jubilee");
		assertEquals(FrontPage.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(FrontPage.class, launch).setup().get();
		Activity home = next(splash);
		assertTrue(home instanceof Home);
		List<String> labels = new ArrayList<>();
		collect(home.getWindow().getDecorView(), labels);
		System.out.println("Home shows: " + String.join(" | ", labels));
		assertTrue(labels.contains("About"));
		assertTrue(labels.contains("Sign In"));
	}

	/**
	 * Depth-first walk from the given view. isShown is false when the view or any ancestor is not
	 * visible, so hidden buttons are left out, and child order sets the order of the labels.
	 */
	private static void collect(View view, List<String> labels) {
		if (view instanceof Button && view.isShown()) labels.add(((Button) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), labels);
	}
}
