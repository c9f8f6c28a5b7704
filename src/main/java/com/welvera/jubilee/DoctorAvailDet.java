/*
 * Shows a doctor's availability, read from Gdata static fields, and lets the user request a token
 * for a patient. The book button opens a dialog with two radio choices. One is the stored
 * username, with the saved patient id filled in. The other is a different patient whose reg no is
 * typed in. On submit, a non-empty id and a live network start FetchTaskUpdates1, which sends the
 * account id, Gdata.tokenid, Gdata.tokendate and the patient id as a GET. The trimmed reply goes
 * to Gdata.line and is mapped to a message whose OK button leads to Home.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DoctorAvailDet extends Activity 
{

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_avail_det);
		TextView ava_date=(TextView) findViewById(R.id.TXT_PD_NAMEX);
		TextView direct_tok=(TextView) findViewById(R.id.TXT_PD_AGEX);
		TextView indirect_t=(TextView) findViewById(R.id.TXT_PD_HOUSEX);
		TextView non_booking =(TextView) findViewById(R.id.TXT_PD_LOCATIONX);
		TextView starttime=(TextView) findViewById(R.id.TXT_PD_ADDRESSX);
		TextView end_time=(TextView) findViewById(R.id.TXT_PD_ADATEX);
		
		Button book=(Button) findViewById(R.id.BTN_PATIENT_SEARCH);
		
		// These texts show whatever is held in the Gdata statics at creation; nothing in this
		// activity loads or refreshes them.
		ava_date.setText(Gdata.t_avail_date);
		direct_tok.setText(Gdata.t_direct_token);
		indirect_t.setText(Gdata.t_indirect_t);
		non_booking.setText(Gdata.t_nonbooking_t);
		starttime.setText(Gdata.t_op_start_time);
		end_time.setText(Gdata.t_opendtime);
		
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		final Animation anim = AnimationUtils.loadAnimation(this, R.anim.marquee);
		tv.startAnimation(anim);
		
		Button tv2 =  (Button)findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// finish() removes this screen, so the user cannot go back to it from
				// TakeAppointment; the new activity still starts afterwards.
				Intent backpress = new Intent(DoctorAvailDet.this,TakeAppointment.class);
				finish();
				startActivity(backpress);
				
			}
		});
		
		Button home =  (Button)findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent homeINT = new Intent(DoctorAvailDet.this,Home.class);
				finish();
				startActivity(homeINT);
			}
		});	
		
		book.setOnClickListener( new OnClickListener()
	      {
	    	 
			@Override
			public void onClick(View arg0) 
			{
				final Dialog dialog = new Dialog(DoctorAvailDet.this);
				dialog.setContentView(R.layout.dialog);
				dialog.setTitle("Patient Details");
				SharedPreferences prefs = getSharedPreferences("com.welvera.jubilee",
						Context.MODE_PRIVATE);
				// "0" is the sentinel for a missing key. The username only becomes the label of
				// the first radio button.
				final String username_store = prefs.getString("username", "0"); //0 is the default value
				
				SharedPreferences patients_id = getSharedPreferences("com.welvera.jubilee",
						Context.MODE_PRIVATE);
				patientid_store = patients_id.getString("patientid", "0"); //0 is the default value
				
				// The "0" sentinel becomes empty, so the reg no field starts blank instead of
				// showing 0.
				if(patientid_store.equals("0"))
				{
					patientid_store = "";
				}
				
				 final RadioButton rdu=(RadioButton)dialog.findViewById(R.id.rd_btn_user);
				 final RadioButton rdo=(RadioButton)dialog.findViewById(R.id.rd_btn_other);
				 final EditText edu =(EditText)dialog.findViewById(R.id.rd_edt_user);
				 final EditText edo=(EditText)dialog.findViewById(R.id.rd_edt_other);
				 
				 Button bt_submit = (Button)dialog.findViewById(R.id.rd_btn);
				 
				 rdu.setText(username_store);
				 // The own-patient choice is selected by default, so only its field is visible
				 // when the dialog opens.
				 rdu.setChecked(true);
				 edo.setVisibility(View.GONE);
				 edu.setText(patientid_store);
				 
				 
				 // Each listener unchecks the other button so only one stays checked. The early
				 // return ignores the uncheck event this causes. For example, tapping "other"
				 // checks rdo, rdo's listener unchecks rdu, and rdu's listener gets false and
				 // returns.
				 rdu.setOnCheckedChangeListener(new OnCheckedChangeListener() 
				 {  
					 @Override  
					 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					 {            
						 if (!isChecked) return;
						 rdu.setSelected(true);
						 rdo.setChecked(false);
						 edo.setText("");
						 // Refills the saved id, because switching to "other" cleared this field.
						 edu.setText(patientid_store);
						 edo.setVisibility(View.GONE);
						 edu.setVisibility(View.VISIBLE);
					 }
				 });
				 
				 rdo.setOnCheckedChangeListener(new OnCheckedChangeListener() 
				 {  
					 @Override  
					 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					 {            
						 if (!isChecked) return;
						 rdo.setSelected(true);
						 rdu.setChecked(false);
						 edu.setText("");
						 edu.setVisibility(View.GONE);
						 edo.setVisibility(View.VISIBLE);
					 }
				 });
				 
				 bt_submit.setOnClickListener(new View.OnClickListener() 
				 {
					@Override
					public void onClick(View v) 
					{
						// patient_id is an activity field, so the value chosen here is the one the
						// background task reads when it builds the URL.
						if(rdu.isChecked())
						{
							patient_id = edu.getText().toString();
						}
						else if(rdo.isChecked())
						{
							patient_id = edo.getText().toString();
						}
						
						// An empty id shows an alert and sends no request; the dialog stays open
						// so the user can correct it.
						if(patient_id.equals("") || patient_id.equals(null) )
						{
							AlertDialog.Builder alert = new AlertDialog.Builder(DoctorAvailDet.this);
							alert.setTitle("Information");
							alert.setMessage("Please enter patient reg no");
							alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface di, int arg1) 
								{
									di.cancel();
								}
							});

							alert.show();
						}
						else{
							
							// The network check runs before the task starts; with no connection,
							// only a toast is shown.
							if (DoctorAvailDet.this.hasConnection()) {
								FetchTaskUpdates1 task = new FetchTaskUpdates1();
								task.execute(new String[1]);
							}
							else{
								Toast.makeText(getApplicationContext(),"Please check your internet Connectivity!!!",Toast.LENGTH_SHORT).show();
								}
						}
						
					}
				});
				dialog.show();
			}
		});
	}
	
	/**
	 * Serves as the read buffer in doInBackground and afterwards holds the trimmed reply, which is
	 * also copied to Gdata.line.
	 */
	String line= "";
	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> 
	 {
		/**
		 * Created in onPreExecute on the UI thread and dismissed in onPostExecute.
		 */
		ProgressDialog pb = null;
		/**
		 * Read from the shared preferences when the task object is constructed, which happens at
		 * submit time.
		 */
		String id1 = getSharedPreferences(
				"com.welvera.jubilee", Context.MODE_PRIVATE).getString("id", "0"); // 0 is the default value

		@Override
		protected String doInBackground(String... urls)
		{
			try {
				// Only the patient id is URL-encoded; id1, the token id and the date are inserted
				// exactly as stored.
				String req ="http://hospital-portal.example/MobLinks/updateBookingHistory?MU_id=" + id1
						+ "&&DO_id=" + Gdata.tokenid +  "&&ap_date=" + Gdata.tokendate
						+ "&&bh_patientid=" + URLEncoder.encode(patient_id, "UTF-8");
				Log.d("req", "" + req);
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				// A null return means success. Any other status, or any exception (caught below),
				// yields the "Connection Error.." string instead.
				if (response.getStatusLine().getStatusCode() == 200) {

					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));

					StringBuilder str = new StringBuilder();
					// Lines are joined with "\n" and then trimmed, so a body of "1\n" becomes "1"
					// and matches the exact comparisons in onPostExecute.
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Log.d("result", line);
					Gdata.line = line;
					Log.d("wrote................", line);
					return null;
				} else {
					return "Connection Error..";
				}
			} catch (Exception e) {
			}

			return "Connection Error..";

		}

	
		protected void onPostExecute(String result)
		{
			pb.dismiss();
			// A non-null result means failure. The toast is shown and the reply is not examined.
			if (result != null)
			{
					Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			
			// Three replies are recognised, compared ignoring case. Any other text shows no
			// dialog, and only the progress dialog goes away.
			if(Gdata.line.equalsIgnoreCase("Booking is already done for Today !"))
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(DoctorAvailDet.this);
				alert.setTitle("Information");
				alert.setMessage("Booking is already done for Today !");
				alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
				public void onClick(DialogInterface di, int arg1) 
				{
					di.cancel();
					// Each OK leaves this flow for Home and finishes this activity.
					Intent i = new Intent(DoctorAvailDet.this,Home.class);
					finish();
					startActivity(i);
				}
			});
		
			alert.show();
			}
			else if(Gdata.line.equalsIgnoreCase("1"))
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(DoctorAvailDet.this);
				alert.setTitle("Information");
				alert.setMessage(" We have received your token request. Token number will be confirmed shortly.  Check the  Booked History section after sometime");
				alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
				public void onClick(DialogInterface di, int arg1) 
				{
					di.cancel();
					Intent i = new Intent(DoctorAvailDet.this,Home.class);
					finish();
					startActivity(i);
				}
			});
		
			alert.show();
			}
			else if(Gdata.line.equalsIgnoreCase("0"))
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(DoctorAvailDet.this);
				alert.setTitle("Information");
				alert.setMessage("Booking unsuccessfull");
				alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
				public void onClick(DialogInterface di, int arg1) 
				{
					di.cancel();
					Intent i = new Intent(DoctorAvailDet.this,Home.class);
					finish();
					startActivity(i);
				}
			});
		
			alert.show();	
			}
		}

	
		/**
		 * Runs on the UI thread before doInBackground, so pb exists by the time onPostExecute
		 * dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pb = ProgressDialog.show(DoctorAvailDet.this, null, "Loading.....");
		}
	}
	
	/**
	 * Tries Wi-Fi, then the active network, then mobile, and returns true at the first one that is
	 * connected. It returns false only when all three are absent or disconnected.
	 */
	public boolean hasConnection() 
	 {
	     ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

	     NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	     if (wifiNetwork != null && wifiNetwork.isConnected()) {
	    	 Log.d("CON", "Wifi");
	         return true;
	     }

	     NetworkInfo mNetwork = cm.getActiveNetworkInfo();
	     if (mNetwork != null && mNetwork.isConnected()) {
	    	 Log.d("CON", "Active");
	         return true;
	     }

	      NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	     if (mobile != null && mobile.isConnected()) {
	    	 Log.d("CON", "Mobile");
	         return true;
	     }

	     return false;
	 }
	String patient_id = "";
	String patientid_store = "";
	
	/**
	 * The back key goes to a fresh TakeAppointment instead of popping the back stack, matching the
	 * on-screen back button.
	 */
	public void onBackPressed()
	   {
			Intent backpress = new Intent(DoctorAvailDet.this,TakeAppointment.class);
			finish();
			startActivity(backpress);
	   }

}
