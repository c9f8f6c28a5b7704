/*
 * Checks lab and scan result lookups, push registration and Grid2 through AppTest's helpers. check
 * types a bill number and date, then waits for the status text, whose three possible answers come
 * from HospitalServer's seeded bills. The push test relies on the GCMRegistrar stub keeping the
 * registration id and the on-server flag in SharedPreferences across Home starts.
 */
package com.welvera.jubilee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

/** Lab and scan results, push registration and the full-size image screen. */
public class ServicesTest extends AppTest {

	static void check(Activity results, String billNo, String date, String answer) {
		type(results, R.id.ED_LAB_BILL, billNo);
		type(results, R.id.ED_LAB_DATE, date);
		click(results, R.id.BTN_LAB_CONF);
		waitFor(() -> text(results, R.id.TXT_LAB_RSLT_STATUS).equals(answer));
	}

	@Test
	public void labAndScanResultsAnswerFromTheServer() {
		Activity services = open(start(Home.class), R.id.BTN_SERVICE);
		Activity lab = open(services, R.id.BTN_LAB_RESULT);
		assertEquals("LAB RESULT", text(lab, R.id.TXT_result_chk));
		click(lab, R.id.BTN_LAB_CONF);
		ok(alert("Inputs cannot be null"));
		// L100 is a lab bill whose result is ready, and L101 one whose result is not.
		check(lab, "L100", "10/12/2026", "Result is ready");
		check(lab, "L101", "11/12/2026", "Result is not ready yet");
		Activity scan = open(open(lab, R.id.btn_home_back), R.id.BTN_SCAN_RESULT);
		assertEquals("SCAN RESULT", text(scan, R.id.TXT_result_chk));
		// The scan screen looks up scan bills only, so S200 is found there, while the lab bill
		// L100 is not.
		check(scan, "S200", "10/12/2026", "Result is ready");
		check(scan, "L100", "10/12/2026", "No bill found for this number and date");
	}

	@Test
	public void homeRegistersForPushThenTellsTheServerAndWakesOnAMessage() {
		Activity home = start(Home.class);
		// The first Home start leaves a stored id that is not yet on the server. The second start
		// gets it registered, and the wait allows for that server call finishing later. The id
		// stays the same, so it was not registered anew.
		String regId = GCMRegistrar.getRegistrationId(home);
		assertFalse(regId.isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(home));
		home = start(Home.class);
		Activity second = home;
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(second));
		assertEquals(regId, GCMRegistrar.getRegistrationId(home));

		// The broadcast is delivered once the main looper idles; afterwards a wake lock must exist
		// and must have been released.
		home.sendBroadcast(new Intent("com.welvera.jubilee.core.DISPLAY_MESSAGE").putExtra("message", "Camp on Sunday"));
		shadowOf(Looper.getMainLooper()).idle();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertNotNull(lock);
		assertFalse(lock.isHeld());
	}

	@Test
	public void grid2ShowsTheChosenImageFullSize() {
		int[] drawables = { R.drawable.about_us, R.drawable.btnfocused, R.drawable.arrow_right, R.drawable.health };
		for (int i = 0; i < drawables.length; i++) {
			// imageID selects the drawable by index. Each index must give the matching resource,
			// stretched with FIT_XY, and a toast naming that index.
			Activity grid = Robolectric.buildActivity(Grid2.class, new Intent().putExtra("imageID", i)).setup().get();
			ImageView image = (ImageView) grid.findViewById(R.id.imageView1fill);
			assertEquals(drawables[i], shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
			assertEquals("position intent is:" + i, ShadowToast.getTextOfLatestToast());
		}
	}
}
