/*
 * Registers a new blood bank member by sending the entered name, age, gender and blood group to a
 * remote endpoint. The blood-group spinner is filled in onCreate from the JSON list that
 * BloodBankScreen's fetch left in Gdata.line1, and a second list holds the matching IDs at the
 * same positions. Pressing register validates the fields, checks connectivity and runs
 * FetchTaskUpdateswe, which stores the response body in Gdata.line and reports success or failure
 * on the UI thread. The other buttons, and Back, finish this screen and open BloodBankScreen or
 * Home.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.BloodBank1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class BloodBankAddMember extends Activity {

	EditText name,age;
	/**
	 * Used by the background task as the readLine buffer, then overwritten with the whole trimmed
	 * response body.
	 */
	String line="";
	Button register,finish;
	String name1,age1;
	/**
	 * ID of the chosen blood group, sent as the Bloodgroup parameter; it stays "" if the group
	 * list failed to load and no selection was ever reported.
	 */
	String indexx = "";
	Spinner gender,bloodgroup;
	/**
	 * Display names for the spinner; bloodgroups1 holds the ID at the same index as each name.
	 */
	ArrayList<String> bloodgroups=new ArrayList<String>();
   ArrayList<String> bloodgroups1=new ArrayList<String>();
   ArrayAdapter<String> dataAdapter;
   final String[] genders = new String[] { "Male","Female" };
	TextView mandtory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blood_bank_add_member);
		
		name=(EditText)findViewById(R.id.ED_BLD_ADD_NAME);
		age=(EditText)findViewById(R.id.ED_BLD_ADD_AGE);
		register=(Button)findViewById(R.id.BTN_BLOODBANK_ADD);
		finish=(Button)findViewById(R.id.BTN_BLOODBANK_FINISH);
		bloodgroup=(Spinner)findViewById(R.id.SPN_BLD_ADD_GRP);
		gender=(Spinner)findViewById(R.id.SPN_BLD_ADD_GENDER);
		bloodgroups=new ArrayList<String>();
			
		 try {
	 			
			    // Expects an object whose "BloodGroup" value is an array of entries with "ID" and
			    // "NAME"; any parse error is only printed, leaving both lists empty or cut short
			    // at the bad entry.
			    JSONObject json = new JSONObject(Gdata.line1);
			    
			    JSONArray jsonArray = new JSONArray(json.optString("BloodGroup"));
				
				for(int i=0; i<jsonArray.length(); i++){
					
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					BloodBank1 BB1=new BloodBank1(jsonObject.getString("ID"),jsonObject.getString("NAME"));
					
					// Both lists grow in the same iteration, and getString throws before either
					// add when a key is missing, so spinner position i always maps to the ID at
					// bloodgroups1 index i.
					bloodgroups.add(jsonObject.optString("NAME"));
					bloodgroups1.add(jsonObject.optString("ID"));
					
	    	}
			    }
				catch (Exception e) {
					e.printStackTrace();
				}  
		 
		 ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, genders);
			// Drop down layout style - list view with radio button
			dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			gender.setAdapter(dataAdapter2);
			
			 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bloodgroups);
			 
				// Drop down layout style - list view with radio button
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// attaching data adapter to spinner
				bloodgroup.setAdapter(dataAdapter);
		 
		bloodgroup.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Translates the spinner position into the server ID, e.g. position 2 gives
				// bloodgroups1.get(2).
				int selection=arg0.getSelectedItemPosition();
				
				  bloodgroup.setSelection(selection);
					indexx=bloodgroups1.get(selection);
					Log.d("bloodgroupid",""+indexx);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		register.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name1=name.getText().toString();
				age1=age.getText().toString();
				// Gender is sent as a code: "Male" becomes "1" and any other choice, here only
				// "Female", becomes "0", kept in shared Gdata for the request.
				if(gender.getSelectedItem().toString().trim().equals("Male")){
					Gdata.gender1="1";
				}else{
					Gdata.gender1="0";
				}
	
				
				// Only empty name or age is rejected; age is not checked to be numeric and no
				// request is sent on this path.
				if (name1.equals(null) 
						|| name1.equals("") 
						|| age1.equals(null)
						|| age1.equals("") 
						) {
					name1 = "";

					AlertDialog.Builder alert = new AlertDialog.Builder(BloodBankAddMember.this);
					alert.setTitle("Invalid Input!!");
					alert.setMessage("Inputs cannot be null");
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int arg1) {
									di.cancel();
								}
							});
					alert.show();
				}
				
				
				else{
					// Without a network only a toast is shown; the task runs only when
					// hasConnection finds a connected network.
					if (hasConnection()) {
						FetchTaskUpdateswe t1=new FetchTaskUpdateswe();
						t1.execute(new String[1]);
					} else {
						Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent backpress1=new Intent(BloodBankAddMember.this,BloodBankScreen.class);
				finish();
				startActivity(backpress1);				
			}
		});
		
		Button home=(Button)findViewById(R.id.btn_home);
		home.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent homeINT = new Intent(BloodBankAddMember.this,Home.class);
				finish();
				BloodBankAddMember.this.startActivity(homeINT);									
			}
		});
		
		Button tv2 = (Button)findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backpress=new Intent(BloodBankAddMember.this,BloodBankScreen.class);
				finish();
				startActivity(backpress);				
			}
		});
		
	}
	/**
	 * Tries Wi-Fi, then the active network, then mobile, logging the first one that is connected;
	 * returns false only when none of the three is.
	 */
	public boolean hasConnection() {
		boolean result = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.d("CON", "Wifi");
		} else {
			NetworkInfo nainfo = cm.getActiveNetworkInfo();
			if (nainfo != null && nainfo.isConnected()) {
				Log.d("CON", "Active");
			} else {
				NetworkInfo mobileNetwork = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileNetwork != null && mobileNetwork.isConnected()) {
					Log.d("CON", "Mobile");
				} else {
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * URLEncoder turns spaces into "+", which is rewritten to "%20", so "Ann Lee" becomes
	 * "Ann%20Lee".
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}
	
	/**
	 * Both Back and the finish button close this screen and open BloodBankScreen in its place.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent backpress=new Intent(BloodBankAddMember.this,BloodBankScreen.class);
		finish();
		startActivity(backpress);		
	}
	/**
	 * Returns null on success, with the body in Gdata.line, or the text "Connection Error.." on a
	 * non-200 status or any exception; onPostExecute branches on that.
	 */
	private class FetchTaskUpdateswe extends AsyncTask<String, Void, String> {
		
		ProgressDialog pb;
		TextView tv;

		@Override
		protected String doInBackground(String... params) {
			try {
				
				Log.d("first", "gg"+Gdata.SELECTEDDOCTORID+" "+Gdata.BOOKINGDATE);
				
				// Name, age and the group ID go through encodeParam; the member id and gender code
				// are inserted as they are.
				String req = "http://bloodbank-api.example/BloodBank/AddMembers?id="+Gdata.addnewmid+"&&Person="+encodeParam(name1)+"&Age="+encodeParam(age1)+"&&Gender="+Gdata.gender1+"&&Bloodgroup="+encodeParam(indexx);
				Log.d("result", "" + req);

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				int status = response.getStatusLine().getStatusCode();
				if (status == 200) {

					BufferedReader rd = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();

					// Each line is appended with "\n" and the final trim removes the trailing one.
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Gdata.line=line;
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
			// The dialog is dismissed before branching so it closes whatever the outcome.
			pb.dismiss();
			if (result != null) {
					Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
			} else if (Gdata.line.equals("")) {
				Toast.makeText(getApplicationContext(), "registration failed", Toast.LENGTH_LONG).show();
			} else {
				
				// Clears the text fields for the next entry; both spinners keep their current
				// selection.
				name.setText("");
				age.setText("");
		
				AlertDialog.Builder alert = new AlertDialog.Builder(BloodBankAddMember.this);
				alert.setTitle("Information");
				alert.setMessage("Member added successfully");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface di, int arg1) {
								di.cancel();
							}
						});
				alert.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shown on the UI thread before the request starts; pb must be set here because
			// onPostExecute dismisses it.
			pb = ProgressDialog.show(BloodBankAddMember.this, null, "Loading.....");
		}
	}
}
