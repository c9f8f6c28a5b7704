/*
 * Asks the server for the status of a result identified by bill number and bill date, and shows
 * the reply in a text view. onCreate reads code1 from the intent to pick the title and opens a
 * date picker on the date field. When both fields are filled and a network is up, the confirm
 * button copies them into billno1 and billdate1 and starts FetchTaskUpdates. The task sends code1
 * as the type together with the two values, then puts the first reply line, or an error text,
 * straight into the status view. Back returns to PatientServices and the home button goes to Home.
 */
package com.welvera.jubilee;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Checks whether a lab ("code1" = "1") or scan ("code1" = "2") result is ready, by bill number and
 * bill date, and shows the server's answer.
 */
public class Results extends Activity {
	EditText billno, billdate;
	TextView status;
	/**
	 * onCreate requires a "code1" string extra in the launching intent; without it the equals call
	 * in the title line throws.
	 */
	String code1, billno1 = "", billdate1 = "", line = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_results);
		code1 = getIntent().getExtras().getString("code1");
		TextView title = (TextView) findViewById(R.id.TXT_result_chk);
		// Any value other than "2" is titled as a lab result.
		title.setText(code1.equals("2") ? "SCAN RESULT" : "LAB RESULT");
		billno = (EditText) findViewById(R.id.ED_LAB_BILL);
		billdate = (EditText) findViewById(R.id.ED_LAB_DATE);
		status = (TextView) findViewById(R.id.TXT_LAB_RSLT_STATUS);
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		tv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.marquee));
		// The picker opens on finger lift and starts at today's date. Returning false lets the
		// EditText handle the touch as well.
		billdate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Calendar c = Calendar.getInstance();
					new DatePickerDialog(Results.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// DatePicker months count from 0, hence the +1: day 5 with month index
							// 2 of year Y is written 05/03/Y.
							billdate.setText(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
				}
				return false;
			}
		});
		((Button) findViewById(R.id.BTN_LAB_CONF)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				billno1 = billno.getText().toString();
				billdate1 = billdate.getText().toString();
				if (billno1.equals("") || billdate1.equals("")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(Results.this);
					alert.setTitle("Information");
					alert.setMessage("Inputs cannot be null");
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int which) {
							di.cancel();
						}
					});
					alert.show();
				} else if (hasConnection()) {
					new FetchTaskUpdates().execute();
				} else {
					Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		((Button) findViewById(R.id.btn_home_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((Button) findViewById(R.id.btn_home)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent homeINT = new Intent(Results.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});
	}

	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	@Override
	public void onBackPressed() {
		Intent backpress = new Intent(Results.this, PatientServices.class);
		finish();
		startActivity(backpress);
	}

	private class FetchTaskUpdates extends AsyncTask<String, Void, String> {
		ProgressDialog pb;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = ProgressDialog.show(Results.this, null, "Loading.....");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// code1 is inserted as it is, while the bill number and date are form-encoded, so
				// the slashes in 05/03/Y are sent as %2F.
				String req = "http://hospital.example/Results/CheckResult?type=" + code1 + "&billno="
						+ URLEncoder.encode(billno1, "UTF-8") + "&billdate=" + URLEncoder.encode(billdate1, "UTF-8");
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(new HttpGet(req));
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					// Only the first line of the reply is used; an empty body gives an empty
					// status text.
					line = rd.readLine();
					return line == null ? "" : line.trim();
				}
			} catch (Exception e) {
			}
			// This error text is shown in the status view itself, not as a toast.
			return "Connection Error..";
		}

		@Override
		protected void onPostExecute(String result) {
			pb.dismiss();
			status.setText(result);
		}
	}
}
