/*
 * Fetches career entries from a web service and lets the user step through them one at a time.
 * When a network is available, onCreate starts FetchTaskUpdates1. The task downloads the response
 * off the main thread, then on the main thread parses the "Carrers" array into Careers1 objects
 * and copies titles and descriptions into two lists that run side by side. The next and previous
 * buttons move the shared index i within those lists and redraw both text views. A progress bar
 * and overlay show while the task runs, and the navigation controls finish this screen and open
 * About or Home.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.Careers1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Careers extends Activity {

	Activity parent = this;
	/**
	 * Index of the entry on screen, shared by the next and previous handlers; once the lists are
	 * filled it stays between 0 and titlearr.size() - 1.
	 */
	int i = 0;
	HealthTips.MyCustomAdapter dataAdapter = null;
	ProgressBar pb;
	FrameLayout fm_lay;
	TextView title, description;
	Button next, previous;
	/**
	 * The background task reuses line first as each read line and then as the whole trimmed body.
	 */
	String ret = "", line = "";
	JSONArray contacts = null;
	ArrayList<Careers1> careerlist_1 = new ArrayList<Careers1>();

	/**
	 * titlearr and descriparr hold the title and description of the same career at each index.
	 */
	ArrayList<String> titlearr = new ArrayList<String>();
	ArrayList<String> descriparr = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_careers);
		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);
		// These locals hide the fields of the same names, and the click handlers below use these
		// locals.
		final TextView title = (TextView) findViewById(R.id.textView_CAREER_TITLE);
		final TextView description = (TextView) findViewById(R.id.textViewCAREER_DESCRIPTION);
		Button next = (Button) findViewById(R.id.BTN_CAREER_NEXT);
		Button previous = (Button) findViewById(R.id.BTN_CAREER_PREVIOUS);
		// With no network no task runs, the lists stay empty, and the size checks in the next and
		// previous handlers make those buttons do nothing.
		if (hasConnection()) {
			Log.d("hai", "hai");
			FetchTaskUpdates1 task = new FetchTaskUpdates1();
			task.execute();
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Please check your internet Connectivity!!!",
					Toast.LENGTH_SHORT);
			toast.show();
		}

		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goback = new Intent(Careers.this, About.class);
				finish();
				startActivity(goback);
			}
		});

		final TextView tv = (TextView) findViewById(R.id.textView_marquee);
		final Animation textAnimation = AnimationUtils.loadAnimation(this,
				R.anim.marquee);
		tv.startAnimation(textAnimation);

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (titlearr.size() > 0) {
					// Example: with 3 entries and i = 2, next leaves i at 2 and redraws the last
					// entry.
					if (i < titlearr.size() - 1) {
						i++;
					}
					title.setText(titlearr.get(i).toString());
					description.setText(descriparr.get(i).toString());
				}
			}
		});
		previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (titlearr.size() > 0) {
					// i stops at 0, so previous on the first entry just redraws it.
					if (i >= 1) {
						i--;
					}
					title.setText(titlearr.get(i).toString());
					description.setText(descriparr.get(i).toString());
				}
			}
		});
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				Intent homeINT = new Intent(Careers.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});
	}

	/* METHOD TO CHECK THE NETWORK CONNECTIVITY */
	public boolean hasConnection() {

		// Tries Wi-Fi, then the active network, then mobile, logging the first that is connected;
		// the result is false only when all three are null or not connected.
		boolean connected = true;
		ConnectivityManager cm;

		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			// Wifi conected.
			Log.d("CON", "Wifi");
		}

		else {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				// Active Network Connected.
				Log.d("CON", "Active");
			}

			else {
				NetworkInfo mobile = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.isConnected()) {
					// Mobile Conected.
					Log.d("CON", "Mobile");
				}

				else {
					connected = false;
				}
			}
		}
		return connected;

	}

	/**
	 * An inner class, so it reads the activity's pb, fm_lay and lists directly; its String result
	 * is null on success and an error text on failure.
	 */
	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> {
		TextView tv;
		ProgressBar pblarge;
		/**
		 * These lookups run when the task is constructed in onCreate, after setContentView, so the
		 * views exist.
		 */
		final TextView title = (TextView) findViewById(R.id.textView_CAREER_TITLE);
		final TextView description = (TextView) findViewById(R.id.textViewCAREER_DESCRIPTION);

		@Override
		protected String doInBackground(String... params) {

			try {
				// The response body is kept in Gdata.line, not returned; doInBackground returns
				// null, or the message to show when the request fails.
				String req = "http://portal.example/Career/UpdateCareers";

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);

				HttpResponse response = client.execute(request);

				int responseStatus = response.getStatusLine().getStatusCode();

				// Only status 200 reads the body; any other status or an exception returns the
				// error text and nothing is parsed.
				if (responseStatus == 200) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder str = new StringBuilder();
					// A newline is appended after every line read, and the final trim removes the
					// last one.
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");

					}
					line = str.toString().trim();
					Log.d("result", line);
					Log.d("wrote................", line);
					Gdata.line = line;

				} else {
					return "Connection Error..";
				}

			} catch (Exception e) {
				return "Connection Error..";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String values) {
			// The progress bar and overlay are hidden before the result is checked, so they also
			// go away on failure.
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			if (values != null) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT);
					toast.show();
					return;
			}
			try {
				// Reads Gdata.line, which this request has just filled.
				JSONObject json_data = new JSONObject(Gdata.line);
				// A missing "Carrers" key throws and leaves careerlist_1 empty; an entry without
				// ID, TITLE or DESC ends parsing there, keeping the entries before it.
				contacts = json_data.getJSONArray("Carrers");
				for (int i = 0; i < contacts.length(); i++) {
					JSONObject c = contacts.getJSONObject(i);
					JSONObject c1 = contacts.getJSONObject(i);
					Careers1 _states = new Careers1(c.getString("ID"),
							c.getString("TITLE"), c.getString("DESC"));
					careerlist_1.add(_states);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (Careers1 s1 : careerlist_1) {
				titlearr.add(s1.getTITLE().toString());
				descriparr.add(s1.getDESC().toString());
			}
			// Shows the first entry, which matches i starting at 0.
			if (titlearr.size() > 0) {
				title.setText(titlearr.get(0).toString());
				description.setText(descriparr.get(0).toString());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// After the default back handling runs, About is opened as well.
		super.onBackPressed();
		Intent backpress = new Intent(this, About.class);
		finish();
		startActivity(backpress);
	}
}
