/*
 * Shows a single patient's details in a fixed set of text views. When Gdata.boolean_p is set, it
 * parses JSON already held in Gdata.line under "PatientsListId" and makes no request. Otherwise it
 * checks for a network and runs FetchTaskUpdates1. That task fetches the patient for Gdata.id,
 * stores the body in Gdata.line and parses its "Patient" array. Both the back button and the
 * device back key return to a screen chosen by the same boolean_p flag.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.Patient1;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PatientDetails extends Activity {
	ProgressBar pb;
	FrameLayout fm_lay;
	/**
	 * Detail views bound in onCreate and written by both the local parse and the task's
	 * onPostExecute.
	 */
	TextView p_name, p_age, p_house, p_location, p_address, p_admit_date,
			p_bed_num, p_building, P_ward, p_floor, p_accom;
	int i = 0;
	HealthTips.MyCustomAdapter dataAdapter = null;
	String ret = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_patient_details);

		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);
		p_name = (TextView) findViewById(R.id.TXT_PD_NAMEX);
		p_age = (TextView) findViewById(R.id.TXT_PD_AGEX);
		p_house = (TextView) findViewById(R.id.TXT_PD_HOUSEX);
		p_location = (TextView) findViewById(R.id.TXT_PD_LOCATIONX);
		p_address = (TextView) findViewById(R.id.TXT_PD_ADDRESSX);
		p_admit_date = (TextView) findViewById(R.id.TXT_PD_ADATEX);
		p_bed_num = (TextView) findViewById(R.id.TXT_PD_BNOX);
		p_building = (TextView) findViewById(R.id.TXT_PD_BUILDX);
		P_ward = (TextView) findViewById(R.id.TXT_PD_WARDNX);

		// The flag picks between data already in Gdata.line and a fresh download.
		if (Gdata.boolean_p) {
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			try {

				// optString gives the array's text, which is parsed again as a JSONArray; a
				// missing key yields "", on which the JSONArray constructor throws, and the catch
				// below only logs it.
				JSONObject json = new JSONObject(Gdata.line);
				JSONArray jsonArray = new JSONArray(
						json.optString("PatientsListId"));
				// Each entry overwrites the same views, so the last one stays on screen; with two
				// entries, the second patient is shown.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// getString throws on any missing key, ending the loop before that entry's
					// views are set; the built object is not stored.
					Patient1 patient11 = new Patient1(
							jsonObject.getString("ID"),
							jsonObject.getString("NAME"),
							jsonObject.getString("AGE"),
							jsonObject.getString("HOUSE"),
							jsonObject.getString("ADDRESS"),
							jsonObject.getString("CITY"),
							jsonObject.getString("MEDICALRECORD"),
							jsonObject.getString("IPNO"),
							jsonObject.getString("BED"),
							jsonObject.getString("BUILDING"),
							jsonObject.getString("WARD"),
							jsonObject.getString("ADMITDATE"),
							jsonObject.getString("AGE"));
					p_name.setText(jsonObject.optString("NAME"));
					p_age.setText(jsonObject.optString("AGE"));
					p_house.setText(jsonObject.optString("HOUSE"));
					p_location.setText(jsonObject.optString("CITY"));
					p_address.setText(jsonObject.optString("ADDRESS"));
					p_admit_date.setText(jsonObject.optString("ADMITDATE"));
					p_bed_num.setText(jsonObject.optString("BED"));
					p_building.setText(jsonObject.optString("BUILDING"));
					P_ward.setText(jsonObject.optString("WARD"));
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			if (hasConnection()) {
				Log.d("hai", "hai");
				FetchTaskUpdates1 task = new FetchTaskUpdates1();
				// The argument array holds one null element; doInBackground does not read its
				// parameters.
				task.execute(new String[1]);

			} else {
				Toast.makeText(getApplicationContext(),
						"Please check your internet Connectivity!!!",
						Toast.LENGTH_SHORT).show();
			}
		}

		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent homeINT = new Intent(PatientDetails.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});
		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as onBackPressed: the search screen when boolean_p is set, otherwise
				// the search result list.
				if (Gdata.boolean_p) {
					Intent backpress = new Intent(PatientDetails.this,
							PatientSearchActivityScreen.class);
					finish();
					startActivity(backpress);
				} else {
					Intent backpress = new Intent(PatientDetails.this,
							PatientSearchResult.class);
					finish();
					startActivity(backpress);
				}
			}
		});
	}

	/**
	 * True as soon as the Wi-Fi, active or mobile network reports connected, tried in that order;
	 * false if none is.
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
	 * Read buffer for doInBackground, then the full trimmed body.
	 */
	String line = "";
	JSONArray contacts = null;

	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> {
		ProgressBar pblarge;

		/*
		 * Function to fetch the data from webservice.
		 */
		@Override
		protected String doInBackground(String... urls) {
			try {
				// ========Your web service address==========
				String req = "http://hospital-api.example/Patients/PatientDetails?patientid="
						+ Gdata.id;
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				// Any status other than 200 returns an error string, and onPostExecute shows a
				// toast.
				if (response.getStatusLine().getStatusCode() == 200) {

					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder str = new StringBuilder();

					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Log.d("result", line);
					// This overwrites the shared Gdata.line, which the boolean_p path of onCreate
					// parses, so both paths read whatever response was stored last.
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
		 * Function to parse the fetched patient and show the details.
		 */
		@Override
		protected void onPostExecute(String result) {
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			// A non-null result only comes from the error returns in doInBackground.
			if (result != null) {
					Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			try {

				JSONObject json = new JSONObject(Gdata.line);
				// A missing "Patient" key gives "", the parse throws, and the catch only logs,
				// leaving the views empty.
				JSONArray jsonArray = new JSONArray(json.optString("Patient"));
				// An empty array opens a dialog whose OK button cancels it and goes back to
				// PatientSearchResult.
				if (jsonArray.length() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							PatientDetails.this);
					alert.setTitle("Invalid Input!!");
					alert.setMessage("No Details Available");
					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface di,
										int arg1) {
									di.cancel();
									Intent backpress = new Intent(
											PatientDetails.this,
											PatientSearchResult.class);
									finish();
									startActivity(backpress);

								}
							});
					alert.show();

				} else {
					// As in onCreate, the views end up showing the last patient in the array.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						Patient1 patient11 = new Patient1(
								jsonObject.getString("ID"),
								jsonObject.getString("NAME"),
								jsonObject.getString("AGE"),
								jsonObject.getString("HOUSE"),
								jsonObject.getString("ADDRESS"),
								jsonObject.getString("CITY"),
								jsonObject.getString("MEDICALRECORD"),
								jsonObject.getString("IPNO"),
								jsonObject.getString("BED"),
								jsonObject.getString("BUILDING"),
								jsonObject.getString("WARD"),
								jsonObject.getString("ADMITDATE"),
								jsonObject.getString("AGE"));
						p_name.setText(jsonObject.optString("NAME"));
						p_age.setText(jsonObject.optString("AGE"));
						p_house.setText(jsonObject.optString("HOUSE"));
						p_location.setText(jsonObject.optString("CITY"));
						p_address.setText(jsonObject.optString("ADDRESS"));
						p_admit_date.setText(jsonObject.optString("ADMITDATE"));
						p_bed_num.setText(jsonObject.optString("BED"));
						p_building.setText(jsonObject.optString("BUILDING"));
						P_ward.setText(jsonObject.optString("WARD"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/*
		 * Function to show the progress bar.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the UI thread before the request starts, covering the screen until
			// onPostExecute hides it.
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);

		}
	}

	/*
	 * Device back button
	 */
	@Override
	public void onBackPressed() {
		// Returns to the screen this one was reached from, judged by the same Gdata.boolean_p flag
		// that chose the data source.
		if (Gdata.boolean_p) {
			Intent backpress = new Intent(PatientDetails.this,
					PatientSearchActivityScreen.class);
			finish();
			startActivity(backpress);
		} else {
			Intent backpress = new Intent(PatientDetails.this,
					PatientSearchResult.class);
			finish();
			startActivity(backpress);
		}
	}

}
