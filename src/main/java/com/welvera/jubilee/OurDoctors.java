/*
 * Shows one doctor's profile, taken from static fields on Gdata, and offers buttons that lead to
 * the appointment, timings, home and department screens. The Next and Previous buttons step an
 * index through parallel string lists, one list per shown field. Those lists are filled only by
 * FetchTaskUpdates1. That task downloads the doctors of Gdata.SELECTEDDEPTID, passes the response
 * body through Gdata.line, parses its "Doctors" array and shows the first entry. The progress bar
 * and overlay frame are shared by onCreate and the task, which shows them while loading and hides
 * them when done.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.core.ImageLoader1;
import com.welvera.jubilee.dao.Doctors1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class OurDoctors extends Activity {

	/**
	 * Progress indicator and its overlay frame: hidden in onCreate, shown by the task's
	 * onPreExecute and hidden again in onPostExecute.
	 */
	ProgressBar pb;
	FrameLayout fm_lay;

	TextView title, posteddate, age, message, location, name;
	Activity parent = this;
	/**
	 * Position of the shown doctor in the parallel lists; Next and Previous keep it between 0 and
	 * size - 1.
	 */
	int i = 0;
	Button supportapatient, healthtip, about, contactus;
	Departments.MyCustomAdapter dataAdapter = null;
	String ret = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_our_doctors);
		final TextView dept = (TextView) findViewById(R.id.TXT_DEPT);
		final TextView name = (TextView) findViewById(R.id.TXT_NAME);
		final ImageView photo = (ImageView) findViewById(R.id.imageViewOURDOCTORS);
		final TextView qualification = (TextView) findViewById(R.id.TXT_QUALIFICATION);
		final TextView specialize = (TextView) findViewById(R.id.TXT_SPECIALIZE);
		final TextView registration = (TextView) findViewById(R.id.TXT_REGISTRATION_NUM);
		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);

		pb = (ProgressBar) findViewById(R.id.P_BAR);
		final Button next = (Button) findViewById(R.id.BTN_NEXT_SUPPORT);
		final Button previous = (Button) findViewById(R.id.BTN_PREVIOUS_SUPPORT);

		pb.setVisibility(View.GONE);
		fm_lay.setVisibility(View.GONE);

		// The first doctor shown comes from static Gdata fields that must be set before this
		// screen starts, not from the lists below.
		dept.setText(Gdata.o_dept);
		name.setText(Gdata.o_name);
		qualification.setText(Gdata.o_qualification);
		specialize.setText(Gdata.o_specialize);
		registration.setText(Gdata.o_registration);
		String image_url = Gdata.o_photo;
		ImageLoader1 imgLoader = new ImageLoader1(getBaseContext());
		imgLoader.DisplayImage(image_url, photo);

		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		Animation an = AnimationUtils.loadAnimation(this, R.anim.marquee);
		tv.startAnimation(an);

		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent backpress = new Intent(OurDoctors.this,
						Departments.class);
				// finish() runs before startActivity, so this screen is dropped and is not left on
				// the back stack behind the department list.
				finish();
				startActivity(backpress);
			}
		});
		Button getavailability = (Button) findViewById(R.id.BTN_DOCTOR_AVAILABILITY);
		getavailability.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen doctor is handed to TakeAppointment through the static
				// Gdata.SELECTEDDOCTORID, copied from Gdata.tokenid, not through Intent extras.
				Gdata.SELECTEDDOCTORID = Gdata.tokenid;
				Intent backpress = new Intent(OurDoctors.this,
						TakeAppointment.class);
				finish();
				startActivity(backpress);

			}
		});
		Button timings = (Button) findViewById(R.id.BTN_DOCTOR_TIMINGS);
		// The button is hidden but keeps its listener, so making it visible is enough to reach
		// DoctorTimings.
		timings.setVisibility(View.INVISIBLE);
		timings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Gdata.SELECTEDDOCTORID = Gdata.tokenid;
				Log.d("docid", "" + Gdata.SELECTEDDOCTORID);
				Intent backpress = new Intent(OurDoctors.this,
						DoctorTimings.class);
				finish();
				startActivity(backpress);

			}
		});
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent backpress1 = new Intent(OurDoctors.this, Home.class);
				finish();
				startActivity(backpress1);

			}
		});
		// Both paging buttons start hidden; their listeners only matter once the task has filled
		// the lists.
		next.setVisibility(View.INVISIBLE);
		previous.setVisibility(View.INVISIBLE);
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With empty lists, get(i) would throw, so a tap does nothing until the task has
				// loaded doctors.
				if (namearr.size() > 0) {
					// The index stops at the last entry rather than wrapping; with 3 doctors and i
					// = 2, Next redraws doctor 2 again.
					if (i < namearr.size() - 1) {
						i++;
					}
					// Every list is read at the same index, which relies on onPostExecute having
					// appended to all of them in step.
					dept.setText("" + deptarr.get(i).toString());
					name.setText("" + namearr.get(i).toString());
					qualification.setText("" + qualificationarr.get(i)
							.toString());
					specialize.setText("" + specializearr.get(i)
							.toString());
					registration.setText("" + registrationarr.get(i)
							.toString());
					String image_url = photorr.get(i).toString();
					ImageLoader1 imgLoader = new ImageLoader1(
							getBaseContext());
					imgLoader.DisplayImage(image_url, photo);
				}

			}
		});
		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (namearr.size() > 0) {
					// Stops at 0, so Previous on the first doctor redraws it instead of going to
					// index -1.
					if (i >= 1) {
						i--;
					}
					dept.setText("" + deptarr.get(i).toString());
					name.setText("" + namearr.get(i).toString());
					qualification.setText("" + qualificationarr.get(i)
							.toString());
					specialize.setText("" + specializearr.get(i)
							.toString());
					registration.setText("" + registrationarr.get(i)
							.toString());
					String image_url = photorr.get(i).toString();
					ImageLoader1 imgLoader = new ImageLoader1(
							getBaseContext());
					imgLoader.DisplayImage(image_url, photo);

				}
			}
		});

	}

	/**
	 * Returns true as soon as the Wi-Fi, active or mobile network reports connected, checked in
	 * that order, and logs which one matched; false only when none is connected.
	 */
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.d("CON", "Wifi");
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			Log.d("CON", "Active");
			return true;
		}

		NetworkInfo mobileNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			Log.d("CON", "Mobile");
			return true;
		}

		return false;
	}

	/**
	 * Used by doInBackground as the per-line read buffer, and afterwards holds the whole trimmed
	 * response.
	 */
	String line = "";
	JSONArray contacts = null;
	/**
	 * Parsed doctors are only appended, never cleared, so another run of the task adds its entries
	 * after any already held.
	 */
	ArrayList<Doctors1> supportapatientlist_1 = new ArrayList<Doctors1>();
	ArrayList<Doctors1> supportapatientlist_2 = new ArrayList<Doctors1>();
	/**
	 * Parallel lists: index k in each one belongs to the k-th doctor in supportapatientlist_1.
	 */
	ArrayList<String> deptarr = new ArrayList<String>();
	ArrayList<String> namearr = new ArrayList<String>();
	ArrayList<String> photorr = new ArrayList<String>();
	ArrayList<String> qualificationarr = new ArrayList<String>();
	ArrayList<String> specializearr = new ArrayList<String>();
	ArrayList<String> registrationarr = new ArrayList<String>();
	ArrayList<String> docid = new ArrayList<String>();

	/**
	 * Its view fields are resolved with findViewById when the task object is built, so it must be
	 * created after setContentView.
	 */
	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> {
		ProgressBar pblarge;
		final TextView dept = (TextView) findViewById(R.id.TXT_DEPT);
		final TextView name = (TextView) findViewById(R.id.TXT_NAME);
		final ImageView photo = (ImageView) findViewById(R.id.imageViewOURDOCTORS);
		final TextView qualification = (TextView) findViewById(R.id.TXT_QUALIFICATION);
		final TextView specialize = (TextView) findViewById(R.id.TXT_SPECIALIZE);
		final TextView registration = (TextView) findViewById(R.id.TXT_REGISTRATION_NUM);
		TextView tv;

		/*
		 * Function to fetch the data from webservice.
		 */
		@Override
		protected String doInBackground(String... urls) {
			try {
				// ========Your web service address==========
				String req = "http://hospital-api.example/Doctor/UpdateDoctors?deptid="
						+ Gdata.SELECTEDDEPTID;
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				// Only HTTP 200 is read; any other status is reported as an error string.
				if (response.getStatusLine().getStatusCode() == 200) {

					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder str = new StringBuilder();

					while ((line = rd.readLine()) != null) {
						// readLine strips line endings, so one newline is added back per line;
						// trim then removes the trailing one.
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Log.d("result", line);
					// The body goes to onPostExecute through the static Gdata.line, not through
					// the return value; null is returned on success.
					Gdata.line = line;
					Log.d("wrote................", line);

				} else {
					return "Connection Error..";
				}
			} catch (Exception ex) {
				return "Connection Error..";
			}
			return null;
		}

		/*
		 * Function to parse the fetched doctors and show the first one.
		 */
		@Override
		protected void onPostExecute(String result) {
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			// Any non-null result means the fetch failed; the toast is shown and the lists stay
			// unchanged.
			if (result != null) {
					Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			try {
				JSONObject json = new JSONObject(Gdata.line);
				// Expects an object holding a "Doctors" array. getString throws if an entry lacks
				// any of the seven keys, and the catch below stops parsing there. Entries added
				// before that point are kept.
				contacts = json.getJSONArray("Doctors");
				for (int i = 0; i < contacts.length(); i++) {
					JSONObject c1 = contacts.getJSONObject(i);
					JSONObject c = contacts.getJSONObject(i);
					Doctors1 _states = new Doctors1(c.getString("ID"),
							c.getString("DEPT"), c.getString("NAME"),
							c.getString("PHOTO"), c.getString("QUALIFICATION"),
							c.getString("SPECIALIZE"), c.getString("REGNO"));
					supportapatientlist_1.add(_states);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Copies each parsed doctor into the parallel lists in the same order, keeping them
			// equal in length.
			for (Doctors1 s1 : supportapatientlist_1) {
				deptarr.add(s1.getDEPT().toString());
				namearr.add(s1.getNAME().toString());
				qualificationarr.add(s1.getQUALIFICATION().toString());
				specializearr.add(s1.getSPECIALIZE().toString());
				registrationarr.add(s1.getREGNO().toString());
				photorr.add(s1.getPHOTO().toString());
				docid.add(s1.getID().toString());
				Log.d("dddddddd", "" + namearr.toString());

			}
			// Only the first loaded doctor is displayed here; Next and Previous reach the rest.
			if (namearr.size() > 0) {
				dept.setText("" + deptarr.get(0).toString());
				name.setText("" + namearr.get(0).toString());
				qualification.setText("" + qualificationarr.get(0).toString());
				specialize.setText("" + specializearr.get(0).toString());
				registration.setText("" + registrationarr.get(0).toString());
				String image_url = photorr.get(0).toString();
				ImageLoader1 imgLoader = new ImageLoader1(getBaseContext());
				imgLoader.DisplayImage(image_url, photo);

			}

		}

		/*
		 * Function to show the progress bar.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// onPreExecute runs on the UI thread before doInBackground, so the loading overlay
			// appears before the request starts.
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onBackPressed() {

		// Back always opens ListAllDoctors and closes this screen, whichever screen came before.
		Intent backpress = new Intent(OurDoctors.this, ListAllDoctors.class);
		finish();
		startActivity(backpress);

	}
}
