/*
 * Drives the information screens from Home through AppTest's helpers, opening each screen by
 * clicking its button and asserting on what it shows. Screens that load from the network are
 * checked against the records HospitalServer seeds, and each check waits until the text or picture
 * has arrived. Pictures are told apart by the width shownWidth reads. The last two tests make the
 * server fail or take the network away, and check that the screens report it.
 */
package com.welvera.jubilee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvera.jubilee.core.Gdata;

/** The information screens and feedback, driven from Home as a user does. */
public class InformationTest extends AppTest {

	/**
	 * Home's About button leads to the About screen, which is the starting point of most tests
	 * here.
	 */
	static Activity about() {
		return open(start(Home.class), R.id.BTN_ABOUT);
	}

	/**
	 * Returns the URL that Robolectric's WebView shadow recorded as last loaded, so a page is
	 * checked by its address rather than its rendered content.
	 */
	static String page(Activity screen, int webView) {
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	/** The width of the picture the view shows; each served photo n is 20 + n pixels wide. */
	static int shownWidth(ImageView view) {
		// Gives -1 when no drawable is set or it is not a bitmap, which matches no photo width the
		// tests wait for, so a wait keeps polling until the downloaded photo is in place.
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	static void waitForPhoto(ImageView view, int n) {
		// For example, photo 11 is awaited as width 31 and photo 33 as width 53.
		waitFor(() -> shownWidth(view) == 20 + n);
	}

	@Test
	public void aboutOpensEachSectionPageAndComesBack() throws Exception {
		Activity about = about();
		// buttons and pages are parallel arrays: the button at index i must open the asset page at
		// the same index.
		int[] buttons = { R.id.BTN_VISSION, R.id.BTN_MISSION, R.id.BTN_HISTORY, R.id.BTN_NURSING_COLLEG,
				R.id.BTN_MEDICAL_COLLEGE, R.id.BTN_COMMUNITY_SERVICE, R.id.BTN_SPECIAL_SERVICE };
		String[] pages = { "vision", "mission", "history", "nursingcollege", "medicalcollege", "communityservice", "specialservice" };
		for (int i = 0; i < buttons.length; i++) {
			Activity mission = open(about, buttons[i]);
			assertTrue(mission instanceof Mission);
			assertEquals("file:///android_asset/" + pages[i] + ".html", page(mission, R.id.aboutweb));
			// AssetManager.open throws IOException when the file is missing, so this proves the
			// page the WebView was pointed at is bundled; the stream is closed at once.
			mission.getAssets().open(pages[i] + ".html").close();
			// Back from each Mission screen must land on About again, and the returned screen is
			// reused for the next button.
			about = open(mission, R.id.btn_home_back);
			assertTrue(about instanceof About);
		}
		// Board of Trustees loads its asset into a differently named WebView, so it is checked
		// outside the loop.
		Activity trustees = open(about, R.id.BTN_BOARD_OF_TRUSTEES);
		assertEquals("file:///android_asset/boardoftrustees.html", page(trustees, R.id.webViewtrustees));
		about = open(trustees, R.id.btn_home_back);
		Activity contributions = open(about, R.id.BTN_CONTRIBUTIONS);
		assertTrue(contributions instanceof Contributions);
		about = open(contributions, R.id.btn_home_back);
		assertTrue(open(about, R.id.txt_back) instanceof Home);
	}

	@Test
	public void directorBoardListsTheTeam() {
		ListView team = list(open(about(), R.id.BTN_DIRECTOR_BOARD), R.id.ALL_DR_ADMINISTRATIVE_TEAM);
		// Three rows because HospitalServer seeds three admin team members; row 0 holds the first
		// one seeded.
		assertEquals(3, team.getCount());
		assertEquals("Fr. George Kurian", rowText(team, 0, R.id.admin_name));
		assertEquals("Director", rowText(team, 0, R.id.admin_post));
	}

	@Test
	public void milestoneListsTheMilestones() {
		ListView stones = list(open(about(), R.id.BTN_MILESTONE), R.id.listView1_health);
		assertEquals("1951: The hospital opens with 20 beds.", rowText(stones, 0, R.id.healthtips));
	}

	@Test
	public void newsListsTheNews() {
		ListView news = list(open(start(Home.class), R.id.BTN_NEWS), R.id.listView_NEWS);
		// Row 1 is the second of the three seeded news items.
		assertEquals(3, news.getCount());
		assertEquals("Free eye camp on Sunday.", rowText(news, 1, R.id.TXT_FORNEWS));
	}

	@Test
	public void healthTipsListsTheTips() {
		Activity tips = open(start(Home.class), R.id.BTN_HEALTH);
		ListView list = list(tips, R.id.listView1_health);
		assertEquals("Walk for thirty minutes daily.", rowText(list, 1, R.id.healthtips));
		assertTrue(open(tips, R.id.btn_home_back) instanceof Home);
	}

	@Test
	public void hospitalDepartmentOpensItsProfile() {
		Activity departments = open(about(), R.id.BTN_HOSPITAL);
		assertEquals(false, Gdata.doctors);
		ListView list = list(departments, R.id.listView_DEPARTMENT);
		// Orthopaedics is the second seeded department, so it sits in row 1; its row button opens
		// Display.
		assertEquals("Orthopaedics", rowText(list, 1, R.id.buttondeptsh));
		row(list, 1).findViewById(R.id.buttondeptsh).performClick();
		Activity display = next(departments);
		assertTrue(display instanceof Display);
		// The server builds each profile title as "Department of " plus the department name. The
		// wait allows for the profile arriving after Display has started.
		waitFor(() -> text(display, R.id.TXT_DEPT_NAME).equals("Department of Orthopaedics"));
		assertEquals("Bones, joints and sports injuries.", text(display, R.id.textView_DEPT_DES));
	}

	@Test
	public void careersPageThroughAndStopAtTheEnds() {
		Activity careers = open(about(), R.id.BTN_CAREER);
		// Three jobs are seeded in order. Previous on the first job leaves it unchanged, and three
		// Next clicks from the first stop at the last job, so one Previous from there gives the
		// middle job.
		waitFor(() -> text(careers, R.id.textView_CAREER_TITLE).equals("Staff Nurse"));
		assertEquals("BSc Nursing with two years of experience.", text(careers, R.id.textViewCAREER_DESCRIPTION));
		click(careers, R.id.BTN_CAREER_PREVIOUS);
		assertEquals("Staff Nurse", text(careers, R.id.textView_CAREER_TITLE));
		click(careers, R.id.BTN_CAREER_NEXT);
		click(careers, R.id.BTN_CAREER_NEXT);
		click(careers, R.id.BTN_CAREER_NEXT);
		assertEquals("Pharmacist", text(careers, R.id.textView_CAREER_TITLE));
		click(careers, R.id.BTN_CAREER_PREVIOUS);
		assertEquals("Lab Technician", text(careers, R.id.textView_CAREER_TITLE));
	}

	@Test
	public void galleryShowsACategorysImagesAndTheyPanAndZoom() {
		Activity categories = open(about(), R.id.BTN_GALLERY);
		ListView list = list(categories, R.id.listView_GALLERY);
		assertEquals("Campus", rowText(list, 0, R.id.buttondeptsh));
		row(list, 0).findViewById(R.id.buttondeptsh).performClick();
		Activity gallery = next(categories);
		ImageView image = (ImageView) gallery.findViewById(R.id.imageViewsupport_gallery);
		// Campus is category 1, whose seeded images are photos 31, 32 and 33, shown at widths 51
		// to 53. Previous at the start stays on 31 and Next past 33 stays on 33, so paging stops
		// at both ends.
		waitForPhoto(image, 31);
		click(gallery, R.id.BTN_PREVIOUS_gallery);
		waitForPhoto(image, 31);
		for (int n = 32; n <= 33; n++) {
			click(gallery, R.id.BTN_NEXT_gallery);
			waitForPhoto(image, n);
		}
		click(gallery, R.id.BTN_NEXT_gallery);
		waitForPhoto(image, 33);
		click(gallery, R.id.BTN_PREVIOUS_gallery);
		waitForPhoto(image, 32);

		// A one-finger drag from (100,100) to (130,150) must leave the view in MATRIX scale type.
		// The matrix read mid-drag gives the scale that the pinch is compared with.
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130, 150, 0));
		float[] drag = values(image.getImageMatrix());
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 130, 150, 0));
		assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
		image.setImageMatrix(new Matrix());
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The second finger, pointer index 1 shifted into the action's index bits, goes down 40 px
		// from the first. The fingers then spread to x 80 and 160, which is 80 px apart, so
		// doubling the distance must double the x scale relative to the drag's, within 0.01.
		image.dispatchTouchEvent(twoFingers(t, t + 40, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100));
		image.dispatchTouchEvent(twoFingers(t, t + 50, MotionEvent.ACTION_MOVE, 80, 100, 160, 100));
		float[] pinch = values(image.getImageMatrix());
		assertEquals(2f, pinch[Matrix.MSCALE_X] / drag[Matrix.MSCALE_X], 0.01f);
	}

	static float[] values(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return v;
	}

	/**
	 * Builds a two-pointer event with ids 0 and 1. The trailing arguments give no meta or button
	 * state, x and y precision 1, and zero device id, edge flags, source and flags.
	 */
	static MotionEvent twoFingers(long down, long time, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void contactUsShowsTheNextAdvertisementOnEachVisit() {
		// With Gdata.j at 0, each visit to Contact Us shows the next of the three seeded adverts
		// (photos 21, 22 and 23), and the fourth visit wraps back to 21.
		Gdata.j = 0;
		for (int n : new int[] { 21, 22, 23, 21 }) {
			Activity contact = open(start(Home.class), R.id.BTN_CONTACT_US);
			waitForPhoto((ImageView) contact.findViewById(R.id.add_img), n);
		}
	}

	@Test
	public void supportAPatientPagesThroughTheAppeals() {
		Activity support = open(start(Home.class), R.id.BTN_SUUPORT_PATIENT);
		ImageView photo = (ImageView) support.findViewById(R.id.imageViewsupport);
		// The first seeded appeal fills every field, and its photo 11 arrives separately, so it
		// has its own wait. Next shows the second appeal with photo 12, and Previous returns to
		// the first.
		waitFor(() -> text(support, R.id.textView_support_name).equals("Anu Jose"));
		assertEquals("Help Anu walk again", text(support, R.id.textView_support_title));
		assertEquals("12", text(support, R.id.textView_support_age));
		assertEquals("Kunnamkulam", text(support, R.id.textView_support_location));
		assertEquals("01/12/2026", text(support, R.id.textView_support_posteddate));
		assertEquals("Anu needs a hip surgery her family cannot afford.", text(support, R.id.textView_support_message));
		waitForPhoto(photo, 11);
		click(support, R.id.BTN_NEXT);
		assertEquals("Ravi Kumar", text(support, R.id.textView_support_name));
		waitForPhoto(photo, 12);
		click(support, R.id.BTN_PREVIOUS);
		assertEquals("Anu Jose", text(support, R.id.textView_support_name));
	}

	@Test
	public void feedbackNeedsEveryFieldThenIsSent() {
		Activity feedback = open(start(Home.class), R.id.BTN_FEEDBACK);
		Spinner category = (Spinner) feedback.findViewById(R.id.SPN_FB_CAT);
		// The spinner fills from the server's three feedback categories, and item 1 is the second
		// of them.
		waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 3);
		assertEquals("Nursing", category.getAdapter().getItem(1));
		category.setSelection(1);
		type(feedback, R.id.ED_FB_NAME, "Asha");
		type(feedback, R.id.ED_FB_PHONE, "98470 12345");
		type(feedback, R.id.ED_FB_MAIL, "asha@example.com");
		// Name, phone and mail are typed but the comments field is empty, so Send must raise the
		// mandatory-fields alert. Once comments are added the send succeeds and the app moves to
		// Home.
		click(feedback, R.id.BTN_FB_SEND);
		ok(alert("All the fields are mandatory to fill"));
		type(feedback, R.id.ED_FB_CMNTS, "Kind and quick nurses");
		click(feedback, R.id.BTN_FB_SEND);
		toast("Successfully sent");
		assertTrue(next(feedback) instanceof Home);
	}

	@Test
	public void screensTellWhenTheServerFails() {
		Activity departments = open(about(), R.id.BTN_HOSPITAL);
		row(list(departments, R.id.listView_DEPARTMENT), 1).findViewById(R.id.buttondeptsh).performClick();
		// The department row is clicked before the server is made to fail, so Display's own load
		// is the call that fails. "503" and "drop" match the two ways HospitalServer.handle fails
		// a call: an error status, or a connection closed without an answer.
		serverFails("503");
		next(departments);
		connectionError();
		start(Careers.class);
		connectionError();
		serverFails("drop");
		start(Gallerys.class);
		connectionError();
		start(SupportAApatient.class);
		connectionError();
		start(FeedBack.class);
		connectionError();
	}

	@Test
	public void withoutNetworkAListScreenFetchesNothing() {
		// The active network and both the Wi-Fi and mobile entries are cleared, so the shadowed
		// ConnectivityManager reports no network of any of these kinds.
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Activity news = start(News.class);
		toast("Please check your internet Connectivity!!!");
		// Since nothing is fetched, no adapter is ever set on the list.
		assertNull(((ListView) news.findViewById(R.id.listView_NEWS)).getAdapter());
	}
}
