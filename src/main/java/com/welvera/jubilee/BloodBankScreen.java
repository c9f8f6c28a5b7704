/*
 * Shows the blood bank menu and makes sure the list of blood groups has been downloaded into
 * shared Gdata state. On creation it checks Gdata.line and Gdata.line1; if either equals "0" it
 * starts a marquee and runs FetchTaskUpdateswe to fetch the list, covering the screen with a
 * progress bar meanwhile. Each menu button finishes this activity and starts another. Three of
 * them open the same update activity and differ only in the mode string they first store in
 * Gdata.bloodbankupdatemanage.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BloodBankScreen extends Activity {
	
	Button search,register,update,manage,remove;
	/**
	 * Read buffer for the background task, then holds the trimmed response body.
	 */
	String line="";
	ProgressBar pb;
	FrameLayout fm_lay;
	ArrayList<String> bloodgroups=new ArrayList<String>();
	ArrayList<String> bloodgroups1=new ArrayList<String>();
    ArrayAdapter<String> dataAdapter;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blood_bank_screen);
		
		
		   search = (Button)findViewById(R.id.BTN_BB_SEARCH_DONOR);  
		   register = (Button)findViewById(R.id.BTN_BB_REGISTER_DONOR);  
		   update = (Button)findViewById(R.id.BTN_BB_UPDATE_PROFILE);  
		   manage = (Button)findViewById(R.id.BTN_BB_MANAGE_ACCOUNT);  
		   remove = (Button)findViewById(R.id.BTN_BB_REMOVE_ACCOUNT);
		   fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		   pb = (ProgressBar) findViewById(R.id.P_BAR);
		   
		   // The fetch is skipped once both shared strings differ from "0"; Gdata.line is also
		   // overwritten by the add-member task, so its response takes part in this check.
		   if(!Gdata.line.equals("0")&&!Gdata.line1.equals("0"))
		    {
		    	pb.setVisibility(View.GONE);
		    	fm_lay.setVisibility(View.GONE);
		    	
		    }
		   else{
			   TextView tv = (TextView) findViewById(R.id.textView_marquee); 
		    	 Animation mAnimation = AnimationUtils.loadAnimation(BloodBankScreen.this, R.anim.marquee);
		    	 tv.startAnimation(mAnimation); 
	          	// With no connection the progress overlay stays in the visible state it has in the
	          	// layout; only a toast is shown.
	          	if(hasConnection()){
	          		FetchTaskUpdateswe t1=new FetchTaskUpdateswe();
	    	 		t1.execute(new String[1]);
	          	}else{
		    	Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
	          	}
		   }   
		    
		Button tv2 = (Button) findViewById(R.id.btn_home_back);
			tv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent goback = new Intent(BloodBankScreen.this,PatientServices.class);
					finish();
					BloodBankScreen.this.startActivity(goback);

				}
			});	
			
			Button home=(Button)findViewById(R.id.btn_home);
			home.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent homeINT = new Intent(BloodBankScreen.this,Home.class);
					finish();
					BloodBankScreen.this.startActivity(homeINT);									
				}
			});
			
			search.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent ser=new Intent(BloodBankScreen.this,BloodSearch.class);
					finish();
					startActivity(ser);
				}
			});
			
			// Registration opens BloodBank with mode "register"; the mode is stored before the
			// activity starts.
			register.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Gdata.bloodbankupdatemanage="register";
					Intent regg=new Intent(BloodBankScreen.this,BloodBank.class);
					finish();
					startActivity(regg);
				}
			});

			// Update, manage and remove all open BloodBankUpdateMobileNo and differ only in the
			// mode string written to Gdata.
			update.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent upd=new Intent(BloodBankScreen.this,BloodBankUpdateMobileNo.class);
					Gdata.bloodbankupdatemanage="update";
					finish();
					startActivity(upd);
				}
			});
			
			manage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mng=new Intent(BloodBankScreen.this,BloodBankUpdateMobileNo.class);
					Gdata.bloodbankupdatemanage="manage";
					finish();
					startActivity(mng);
				}
			});
			
			remove.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent rmv=new Intent(BloodBankScreen.this,BloodBankUpdateMobileNo.class);
					Gdata.bloodbankupdatemanage="remove";
					finish();
					startActivity(rmv);
					
				}
			});
		
	}
	/**
	 * Checks Wi-Fi, then the active network, then mobile; false only when all three are missing or
	 * disconnected.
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
	/*BACK BUTTON NAVIGATION
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent backpress=new Intent(BloodBankScreen.this,PatientServices.class);
		finish();
		startActivity(backpress);		
	}
	/**
	 * Downloads the blood group list; null means success and "Connection Error.." means a non-200
	 * status or an exception.
	 */
	private class FetchTaskUpdateswe extends AsyncTask<String, Void, String> {
		
	
		TextView tv;

		@Override
		protected String doInBackground(String... params) {
			try {
				
				Log.d("first", "gg"+Gdata.SELECTEDDOCTORID+" "+Gdata.BOOKINGDATE);
				
				String req = "http://bloodbank-api.example/BloodBank/ListAllBloodGroups";

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				int status = response.getStatusLine().getStatusCode();
				if (status == 200) {

					BufferedReader rd = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();

					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
					}
					// The same body goes into both Gdata.line1, which BloodBankAddMember parses
					// for its spinner, and Gdata.line; a 200 with an empty body stores "".
					line = str.toString().trim();
					Gdata.line1=line;
					Gdata.line=line;
					Log.d("result", line);
					Log.d("wrote................", line);					
					Log.d("line", "" + line);
					Gdata.line1 = line;
					Gdata.line=line;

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
			// The progress bar and its frame are hidden in every outcome, so the menu is usable
			// even after a failed fetch.
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			if (result != null) {
					Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The overlay is shown on the UI thread before the request starts and hidden again in
			// onPostExecute.
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
		}
	}
}
