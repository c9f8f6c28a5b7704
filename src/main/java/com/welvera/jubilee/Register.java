/*
 * Collects profile fields, checks them locally and sends them to the server, either as a new
 * registration or, with Gdata.edit_login set, as an update. In edit mode onCreate pre-fills the
 * fields from the shared preferences and locks the mobile field. The button handler copies each
 * field into username1 and its siblings, validates them and starts FetchTaskUpdates. The task
 * builds the request from those strings plus the stored id and skey. onPostExecute reads the
 * one-word reply and, after a successful update, saves the new values to the preferences. Success
 * alerts lead on to Login through onBackPressed.
 */
package com.welvera.jubilee;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;

/**
 * Registers a new mobile user, or, with Gdata.edit_login set, edits the signed-in user's profile
 * stored by Login. The mobile number is the user's login and cannot be changed when editing.
 */
public class Register extends Activity {
	EditText username, email, mobile, password, confirm, patientid;
	/**
	 * Snapshot of the inputs, taken on each click; the background task reads these strings, not
	 * the views.
	 */
	String username1 = "", email1 = "", mobile1 = "", password1 = "", confirm1 = "", patientid1 = "";
	String line = "";
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		username = (EditText) findViewById(R.id.edt_username);
		email = (EditText) findViewById(R.id.edt_email);
		mobile = (EditText) findViewById(R.id.edt_mobile_no);
		password = (EditText) findViewById(R.id.edt_password);
		confirm = (EditText) findViewById(R.id.edt_confirm);
		patientid = (EditText) findViewById(R.id.edt_patient_id);
		Button register = (Button) findViewById(R.id.BTN_Register);
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		tv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.marquee));
		// The same preferences file that the edit path reads here and onPostExecute writes after
		// an update.
		prefs = getSharedPreferences("com.welvera.jubilee", MODE_PRIVATE);
		if (Gdata.edit_login) {
			username.setText(prefs.getString("username", ""));
			email.setText(prefs.getString("email", ""));
			mobile.setText(prefs.getString("mobile", ""));
			// Removing the key listener stops typing into the field; the update request does not
			// send the mobile number, though it is still validated as ten characters.
			mobile.setKeyListener(null);
			// Login and this screen store the password with spaces as %20.
			password.setText(prefs.getString("password", "").replace("%20", " "));
			confirm.setText(prefs.getString("password", "").replace("%20", " "));
			patientid.setText(prefs.getString("patientid", ""));
			register.setText("Save");
		}
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				username1 = username.getText().toString();
				email1 = email.getText().toString();
				mobile1 = mobile.getText().toString();
				password1 = password.getText().toString();
				confirm1 = confirm.getText().toString();
				patientid1 = patientid.getText().toString();
				// patientid is the only optional field. The checks run in order and stop at the
				// first failure, so an empty email together with mismatched passwords reports only
				// the empty input.
				if (username1.equals("") || email1.equals("") || mobile1.equals("") || password1.equals("") || confirm1.equals("")) {
					showAlert("Inputs cannot be null", false);
				} else if (mobile1.length() != 10) {
					showAlert("Enter valid mobile number", false);
				} else if (!password1.equals(confirm1)) {
					showAlert("Passwords do not match", false);
				} else if (hasConnection()) {
					new FetchTaskUpdates().execute();
				} else {
					Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		((Button) findViewById(R.id.btn_home_back)).setOnClickListener(back);
		((Button) findViewById(R.id.btn_home)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent homeINT = new Intent(Register.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});
	}

	/** An information alert; with toLogin, its OK goes on to Login. */
	void showAlert(String message, final boolean toLogin) {
		AlertDialog.Builder alert = new AlertDialog.Builder(Register.this);
		alert.setTitle("Information");
		alert.setMessage(message);
		// cancel closes the dialog first; only with toLogin is the screen then replaced by Login.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				di.cancel();
				if (toLogin) {
					onBackPressed();
				}
			}
		});
		alert.show();
	}

	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * The back key, the back button and every success alert lead to Login, while btn_home goes to
	 * Home.
	 */
	@Override
	public void onBackPressed() {
		Intent backpress = new Intent(Register.this, Login.class);
		finish();
		startActivity(backpress);
	}

	/**
	 * Form-encodes a value as UTF-8, so a space becomes + and & becomes %26, keeping each value
	 * inside its own query parameter. The checked exception it declares is caught in
	 * doInBackground.
	 */
	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	private class FetchTaskUpdates extends AsyncTask<String, Void, String> {
		ProgressDialog pb;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = ProgressDialog.show(Register.this, null, "Loading.....");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// An empty patient id is sent as "patientid=" with no value.
				String values = "username=" + enc(username1) + "&email=" + enc(email1) + "&password=" + enc(password1)
						+ "&patientid=" + enc(patientid1);
				// Edit mode identifies the user by the stored id and skey, each defaulting to "0"
				// when absent; registration sends the mobile number instead.
				String req = Gdata.edit_login
						? "http://hospital.example/MobileUser/UpdateMobileUser?id=" + enc(prefs.getString("id", "0"))
								+ "&skey=" + enc(prefs.getString("skey", "0")) + "&" + values
						: "http://hospital.example/MobileUser/RegisterMobileUser?mobilenumber=" + enc(mobile1) + "&" + values;
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(new HttpGet(req));
				// A non-200 status or any exception yields the empty string, which onPostExecute
				// treats as failure in both modes.
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
					}
					// Trimmed so that a reply of "1\n" compares equal to "1".
					return str.toString().trim();
				}
			} catch (Exception e) {
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			pb.dismiss();
			// Gdata.edit_login is read again here, not captured when the task started.
			if (Gdata.edit_login) {
				if (result.equals("1")) {
					// The password is written back with spaces as %20, so "a b" is stored as
					// "a%20b". The mobile number is left as stored.
					prefs.edit().putString("username", username1).putString("email", email1).putString("password", password1.replace(" ", "%20"))
							.putString("patientid", patientid1).commit();
					showAlert("Profile updated successfully", true);
				} else {
					showAlert("Updating failed", false);
				}
			} else if (result.equals("1")) {
				showAlert("Registered successfully", true);
			} else if (result.equals("DuplicateEntry")) {
				showAlert("Already registered with same Mobile Number", false);
			} else {
				showAlert("Registration failed", false);
			}
		}
	}
}
