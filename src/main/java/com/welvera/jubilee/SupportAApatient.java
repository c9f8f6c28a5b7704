/*
 * Fetches a JSON list of patient entries from a fixed URL on a background thread and shows them
 * one at a time in the layout's text views and image view. onCreate starts FetchTaskUpdates1 only
 * when hasConnection finds a connected network. The task stores the response body in Gdata.line,
 * then on the UI thread parses it into SupportAPatient1 objects and copies each field into seven
 * parallel string lists. The next and previous buttons share the index i into those lists, while
 * the back button, home button and back key each finish this screen and open Home.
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
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.core.ImageLoader1;
import com.welvera.jubilee.dao.SupportAPatient1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SupportAApatient extends Activity {

	TextView name, age, title, location, posteddate, message;
	FrameLayout fm_lay;
	Activity parent = this;
	ProgressBar pb;
	/**
	 * Index of the entry on screen; next and previous only move it inside 0 to the last index of
	 * namearr.
	 */
	int i = 0;
	HealthTips.MyCustomAdapter dataAdapter = null;
	String ret = "";
	String line = "";
	JSONArray contacts = null;
	/**
	 * Filled by onPostExecute from the JSON array and read once there to build the per-field lists
	 * below.
	 */
	ArrayList<SupportAPatient1> supportapatientlist_1 = new ArrayList<SupportAPatient1>();
	ArrayList<SupportAPatient1> supportapatientlist_2 = new ArrayList<SupportAPatient1>();
	/**
	 * Parallel lists appended together in one loop, so index k of each holds one field of the k-th
	 * parsed entry and all share the index i.
	 */
	ArrayList<String> titlearr = new ArrayList<String>();
	ArrayList<String> namearr = new ArrayList<String>();
	ArrayList<String> agearr = new ArrayList<String>();
	ArrayList<String> locationarr = new ArrayList<String>();
	ArrayList<String> posteddatearr = new ArrayList<String>();
	ArrayList<String> messagearr = new ArrayList<String>();
	ArrayList<String> imagearr = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_support_aapatient);

		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);

		final TextView title = (TextView) findViewById(R.id.textView_support_title);
		final TextView name = (TextView) findViewById(R.id.textView_support_name);
		final TextView age = (TextView) findViewById(R.id.textView_support_age);
		final TextView location = (TextView) findViewById(R.id.textView_support_location);
		final TextView posteddate = (TextView) findViewById(R.id.textView_support_posteddate);
		final TextView message = (TextView) findViewById(R.id.textView_support_message);
		final ImageView patientimg = (ImageView) findViewById(R.id.imageViewsupport);

		Button next = (Button) findViewById(R.id.BTN_NEXT);
		Button previous = (Button) findViewById(R.id.BTN_PREVIOUS);

		// start async class
		if (hasConnection()) {
			Log.d("hai", "hai");
			// The task is created after setContentView because its field initializers look up the
			// views with findViewById.
			FetchTaskUpdates1 task = new FetchTaskUpdates1();
			task.execute(new String[1]);
		} else {
			// Without a network no fetch is made, the lists stay empty, and next and previous do
			// nothing.
			Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
		}

		TextView marquee = (TextView) findViewById(R.id.textView_marquee);
		marquee.startAnimation(AnimationUtils.loadAnimation(this, R.anim.marquee));

		Button backButton = (Button) findViewById(R.id.btn_home_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent goback = new Intent(SupportAApatient.this, Home.class);
				// finish runs before startActivity so this screen leaves the back stack and the
				// back key in Home does not return here.
				finish();
				startActivity(goback);
			}
		});

		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent homeINT = new Intent(SupportAApatient.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing happens until data has loaded, since get(i) on an empty list would
				// throw.
				if (namearr.size() > 0) {
					// Clamps at the end: with 3 entries and i at 2, i stays 2 and the last entry
					// is redrawn.
					if (i < namearr.size() - 1)
						i++;
					name.setText(namearr.get(i).toString());
					title.setText(titlearr.get(i).toString());
					age.setText(agearr.get(i).toString());
					location.setText(locationarr.get(i).toString());
					posteddate.setText(posteddatearr.get(i).toString());
					message.setText(messagearr.get(i).toString());

					String image_url = imagearr.get(i).toString();
					// A new ImageLoader1 is built on each click and given the entry's photo URL
					// and the target view.
					ImageLoader1 imgLoader = new ImageLoader1(getBaseContext());
					imgLoader.DisplayImage(image_url, patientimg);
				}
			}
		});

		previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (namearr.size() > 0) {
					// Clamps at the start: at i 0 the first entry is redrawn instead of moving to
					// -1.
					if (i >= 1)
						i--;
					name.setText(namearr.get(i).toString());
					title.setText(titlearr.get(i).toString());
					age.setText(agearr.get(i).toString());
					location.setText(locationarr.get(i).toString());
					posteddate.setText(posteddatearr.get(i).toString());
					message.setText(messagearr.get(i).toString());

					String image_url = imagearr.get(i).toString();
					ImageLoader1 imgLoader = new ImageLoader1(getBaseContext());
					imgLoader.DisplayImage(image_url, patientimg);
				}
			}
		});
	}

	@SuppressWarnings("static-access")
	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.d("CON", "Wifi");
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			Log.d("CON", "Active");
			return true;
		}

		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			Log.d("CON", "Mobile");
			return true;
		}

		return false;
	}

	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> {
		/**
		 * Views are looked up when the task object is constructed, so it must be created after
		 * setContentView.
		 */
		final TextView title = (TextView) findViewById(R.id.textView_support_title);
		final TextView name = (TextView) findViewById(R.id.textView_support_name);
		final TextView age = (TextView) findViewById(R.id.textView_support_age);
		final TextView location = (TextView) findViewById(R.id.textView_support_location);
		final TextView posteddate = (TextView) findViewById(R.id.textView_support_posteddate);
		final TextView message = (TextView) findViewById(R.id.textView_support_message);
		final ImageView patientimg = (ImageView) findViewById(R.id.imageViewsupport);

		ProgressBar pblarge;
		TextView tv;

		@Override
		protected String doInBackground(String... urls) {
			try {
				String req = "http://hospital.example/SupportPatient/updatesupportpatient";
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = httpClient.execute(request);

				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

					StringBuilder str = new StringBuilder();

					while ((line = rd.readLine()) != null)
						str.append(line + "\n");

					line = str.toString().trim();
					Log.d("result", line);

					// Gdata.line carries the body to onPostExecute, which parses it from there
					// rather than from the task result.
					Gdata.line = line;

					Log.d("wrote................", line);

				} else {
					return "Connection Error..";
				}

			} catch (Exception e) {
				return "Connection Error..";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hides the overlay shown in onPreExecute before any outcome is handled, including the
			// error path.
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			if (result != null) {
					Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			try {
				JSONObject json = new JSONObject(Gdata.line);

				// Expects an object whose SupportPatient key holds the array; a missing key throws
				// into the catch below, leaving the list empty.
				contacts = json.getJSONArray("SupportPatient");

				// looping through all entries
				for (int i = 0; i < contacts.length(); i++) {
					JSONObject c = contacts.getJSONObject(i);
					JSONObject in_ob = contacts.getJSONObject(i);

					// getString throws if any of the eight keys is absent, which ends the loop and
					// keeps only the entries added before it.
					SupportAPatient1 _states = new SupportAPatient1(c.getString("ID"), c.getString("TITLE"),
							c.getString("NAME"), c.getString("PHOTO"), c.getString("MESSAGE"), c.getString("AGE"),
							c.getString("LOCATION"), c.getString("POSTEDDATE")

					);

					supportapatientlist_1.add(_states);

				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

			for (SupportAPatient1 s1 : supportapatientlist_1) {
				namearr.add(s1.getNAME().toString());
				agearr.add(s1.getAGE().toString());
				titlearr.add(s1.getTITLE().toString());
				locationarr.add(s1.getLOCATION().toString());
				posteddatearr.add(s1.getPOSTEDDATE().toString());
				messagearr.add(s1.getMESSAGE().toString());
				imagearr.add(s1.getPHOTO().toString());
				Log.d("dddddddd", "" + namearr.toString());

			}
			// Shows the first entry while i is still 0, so the first next click moves to index 1.
			if (namearr.size() > 0) {
				name.setText(namearr.get(0).toString());
				title.setText(titlearr.get(0).toString());
				age.setText(agearr.get(0).toString());
				location.setText(locationarr.get(0).toString());
				posteddate.setText(posteddatearr.get(0).toString());
				message.setText(messagearr.get(0).toString());

				String image_url = imagearr.get(0).toString();
				ImageLoader1 imgLoader = new ImageLoader1(getBaseContext());
				imgLoader.DisplayImage(image_url, patientimg);

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay and progress bar stay visible until onPostExecute hides them.
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		// The back key behaves like the on-screen back button and opens Home.
		Intent backpress = new Intent(SupportAApatient.this, Home.class);
		finish();
		startActivity(backpress);

	}

}
