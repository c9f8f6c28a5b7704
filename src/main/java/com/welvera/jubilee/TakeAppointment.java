/*
 * Lets a signed-in user pick a date and asks the server whether the doctor held in Gdata.tokenid
 * has tokens on that date. The stored sdet flag decides the path: signed-in users start
 * FetchTaskBookingHistory, others get a dialog that sets Gdata.SIGN_IN_TAG and opens Login.
 * Touching the date field opens a DatePickerDialog whose listener writes a zero-padded
 * day/month/year string into it. The task fetches the reply into Gdata.line on a background
 * thread, then either shows a not-available toast or copies the availability fields into Gdata and
 * opens DoctorAvailDet. The back button and back key return to ListAllDoctors.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.Login1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class TakeAppointment extends Activity {
	EditText dATE;
	Calendar cal;
	Button checkAvail, viewTokens;
	String line = "";

	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	final int DATE_DIALOG_ID = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
			break;
		}
		return dialog;
	}

	Boolean login_status = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_take_appointment);
		dATE = (EditText) findViewById(R.id.editText1);
		checkAvail = (Button) findViewById(R.id.BTN_CHECK_AVAIL);

		TextView marquee = (TextView) findViewById(R.id.textView_marquee);
		marquee.startAnimation(AnimationUtils.loadAnimation(this, R.anim.marquee));

		SharedPreferences sp = getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE);
		// Read once in onCreate, so the sign-in state is only refreshed when this activity is
		// created again.
		login_status = sp.getBoolean("sdet", false);

		Button backButton = (Button) findViewById(R.id.btn_home_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent backpress = new Intent(TakeAppointment.this, ListAllDoctors.class);
				finish();
				startActivity(backpress);
			}
		});

		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent homeINT = new Intent(TakeAppointment.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});

		checkAvail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				if (login_status) {

					if (hasConnection()) {
						// The task captures the date field text at construction, i.e. at this
						// click, not when the request runs.
						FetchTaskBookingHistory task = new FetchTaskBookingHistory();
						task.execute(new String[1]);
					} else {
						Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
					}

				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(TakeAppointment.this);

					alert.setTitle("Information");

					alert.setMessage("You must sign in first");

					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							dialog.cancel();
							Intent sign_i = new Intent(TakeAppointment.this, Login.class);
							Gdata.SIGN_IN_TAG = true;
							finish();
							startActivity(sign_i);

						}

					});
					alert.show();
				}

			}
		});
		dATE.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false does not consume the touch, so the EditText still handles the
				// event normally.
				showDialog(DATE_DIALOG_ID);
				return false;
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

	private class FetchTaskBookingHistory extends AsyncTask<String, Void, String> {

		String id1 = getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).getString("id", "0");
		/**
		 * Field initializers run on the UI thread when the task is constructed in the click
		 * handler.
		 */
		String date = dATE.getText().toString();
		ProgressDialog pb;

		@Override
		protected String doInBackground(String... urls) {
			try {
				Log.d("first", "gg" + Gdata.SELECTEDDOCTORID + " " + Gdata.BOOKINGDATE);

				String req = "http://hospital.example/Doctor/CheckDrAvailability?drid=" + Gdata.tokenid + "&&BookDate="
						+ URLEncoder.encode(date, "UTF-8");

				Log.d("req", req.toString());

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

					Gdata.line = line;

					Log.d("result", line);

					Log.d("wrote................", line);

					Log.d("line", "" + line);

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
		protected void onPostExecute(String result) {
			// Dismisses the dialog opened in onPreExecute before handling the result.
			pb.dismiss();

			if (result != null) {
					Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
			} else if (Gdata.line.equalsIgnoreCase("Not Available for this Date.")) {
				Toast.makeText(getBaseContext(), "Token Not Available for this Date", Toast.LENGTH_LONG).show();
			} else {
				List<Login1> login1arrList = new ArrayList<Login1>();

				try {
					JSONObject json = new JSONObject(Gdata.line);

					// Availability is read as a string and parsed again as an array; if parsing
					// fails the catch only prints the trace and the user stays on this screen.
					JSONArray jsonArray = new JSONArray(json.optString("Availability").toString());
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Login1 slogin = new Login1();

						// Each entry overwrites the same shared Gdata fields, and finish and
						// startActivity are called within the loop body for each entry.
						Gdata.t_avail_date = jsonObject.optString("AVAILABLEDATE");
						Gdata.t_direct_token = jsonObject.optString("DIRECTTOKEN");
						Gdata.t_indirect_t = jsonObject.optString("INDIRECTTOKEN");
						Gdata.t_nonbooking_t = jsonObject.optString("NONBOOKINGTOKEN");
						Gdata.t_op_start_time = jsonObject.optString("OPSTARTTIME");
						Gdata.t_opendtime = jsonObject.optString("OPENDTIME");

						Intent i_go = new Intent(TakeAppointment.this, DoctorAvailDet.class);
						// tokendate receives the picked date text, the same value sent as
						// BookDate.
						Gdata.tokendate = date;
						finish();
						startActivity(i_go);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = ProgressDialog.show(TakeAppointment.this, null, "Loading.....");

		}
	}

	@Override
	public void onBackPressed() {
		Intent backpress = new Intent(TakeAppointment.this, ListAllDoctors.class);
		finish();
		startActivity(backpress);

	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// Builds day/month/year with a 1-based month, and later checks override earlier ones
			// to pad day and month to two digits: day 5 in month index 2 ends as 05/03 then the
			// year, and day 15 in month index 10 keeps the first form 15/11 then the year.
			String date_selected = String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year);
			if (monthOfYear < 9) {
				date_selected = String.valueOf(dayOfMonth) + "/0" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year);
			}
			if (dayOfMonth < 10) {
				date_selected = "0" + String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year);
			}
			if (monthOfYear < 9 && dayOfMonth < 10) {
				date_selected = "0" + String.valueOf(dayOfMonth) + "/0" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year);
			}
			// cal keeps the picked date as a Calendar in the activity field.
			cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Calendar todaydate = Calendar.getInstance();
			dATE.setText(date_selected);
		}
	};
}
