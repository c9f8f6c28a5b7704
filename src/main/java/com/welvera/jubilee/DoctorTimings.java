/*
 * Loads the timings of the doctor named by Gdata.SELECTEDDOCTORID and lists them. onCreate starts
 * FetchTaskUpdates when a network is available. It fetches the data over HTTP GET and stores the
 * trimmed body in Gdata.line. Then, on the UI thread, displayListView parses the "DoctorTimings"
 * JSON array into DoctorTimings1 rows shown through MyCustomAdapter. A frame layout and progress
 * bar are shown while the request runs. Back goes to OurDoctors and home goes to Home.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.DoctorTimings1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTimings extends Activity 
{
	Activity parent = this;
	String line= "";
	FrameLayout fm_lay;
	Button about;
	Button contactus;
	Button healthtip;
	Button supportapatient;
	ProgressBar pb;
	 MyCustomAdapter dataAdapter = null;
	 String ret = "";
	 JSONArray contacts = null;

	 @Override
	 protected void onCreate(Bundle savedInstanceState){
	 super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	 setContentView(R.layout.activity_doctor_timings);
	 
	 TextView tv = (TextView) findViewById(R.id.textView_marquee);
	 fm_lay = (FrameLayout)findViewById(R.id.FRME_LAYOUT);
	 pb = (ProgressBar)findViewById(R.id.P_BAR);
	  final Animation anim = AnimationUtils.loadAnimation(this, R.anim.marquee);
	  tv.startAnimation(anim);
	 
	 // Without a connection, no request is made and the list is never filled.
	 if (hasConnection()) {
		 FetchTaskUpdates task = new FetchTaskUpdates();
		 task.execute(new String[1]);
	 }else {
		 Toast.makeText(getApplicationContext(),"Please check your internet Connectivity!!!",Toast.LENGTH_SHORT).show();
	 };
	  
	 Button tv2 =  (Button)findViewById(R.id.btn_home_back);
	 tv2.setOnClickListener(new View.OnClickListener() 
	 {
		 @Override
		 public void onClick(View v) 
		 {
			 Intent backpress = new Intent(DoctorTimings.this,OurDoctors.class);
			 finish();
			 startActivity(backpress);
		 }
	 });
	 
	 Button home =  (Button)findViewById(R.id.btn_home);
	 home.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 Intent homeINT = new Intent(DoctorTimings.this,Home.class);
		 finish();
		 startActivity(homeINT);
		 }
	 });	
	 
	 // The task runs asynchronously, so this log does not wait for the reply.
	 Log.d("line", "" +line );
	 }
	 /**
	  * Throws JSONException if Gdata.line is not an object holding a "DoctorTimings" array, or if
	  * any entry lacks one of the five keys. onPostExecute catches it and the list stays empty.
	  * For example, one entry
	  * {"ID":"1","DAY":"Mon","TOKENS":"20","OPSTARTTIME":"09:00","OPENDTIME":"12:00"} yields a
	  * single row showing Mon, 09:00 and 12:00.
	  */
	 private void displayListView() throws JSONException 
	 {
		 Log.d("lineg", "" +Gdata.line );
		 JSONObject json = new JSONObject(Gdata.line);
		 contacts = json.getJSONArray("DoctorTimings");
		 ArrayList<DoctorTimings1> stateList;
		 stateList = new ArrayList<DoctorTimings1>();
		 // looping through All Contacts
		 for(int i = 0; i < contacts.length(); i++){
			 JSONObject c = contacts.getJSONObject(i);
			 JSONObject m = contacts.getJSONObject(i);
			 DoctorTimings1 _states = new DoctorTimings1(c.getString("ID") ,c.getString("DAY"),c.getString("TOKENS"),c.getString("OPSTARTTIME"),c.getString("OPENDTIME"));
			 stateList.add(_states);
			 }
		 dataAdapter = new MyCustomAdapter(this,R.layout.fordoctortimings, stateList);
		 ListView listView = (ListView) findViewById(R.id.listView_DOCTOR_TIMINGS);
		 // Assign adapter to ListView
		 listView.setAdapter(dataAdapter);
		 listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
		  int position, long id) {
			 DoctorTimings1 itemAtPosition = (DoctorTimings1)parent.getItemAtPosition(position);
			 } 
		 });
		 }
	 
	 /**
	  * Keeps its own copy of the rows in FileNeededList, and getView reads from that copy. The
	  * rows shown are therefore those passed at construction.
	  */
	 public class MyCustomAdapter extends ArrayAdapter<DoctorTimings1> {
		 private ArrayList<DoctorTimings1> FileNeededList;
		 public MyCustomAdapter(Context context, int textViewResourceId,
		  ArrayList<DoctorTimings1> stateList) {
		 super(context, textViewResourceId, stateList);
		 this.FileNeededList = new ArrayList<DoctorTimings1>();
		 this.FileNeededList.addAll(stateList);
		 }
		 private class ViewHolder {
			 TextView day;
			 TextView starttime;
			 TextView endtime;
		 }
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
		 Log.v("ConvertView", String.valueOf(position));
		 ViewHolder holder = null;
		 // Inflates only when there is no recycled view. The ViewHolder stored in the tag saves
		 // repeating findViewById on reused rows.
		 if (convertView == null) {
			 LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 convertView = vi.inflate(R.layout.fordoctortimings, null);
			 holder = new ViewHolder();
			 holder.day = (TextView) convertView.findViewById(R.id.TXT_DAY);
			 holder.starttime = (TextView) convertView.findViewById(R.id.TXT_START_TIME);
			 holder.endtime = (TextView) convertView.findViewById(R.id.TXT_END_TIME);
			 convertView.setTag(holder);
			 } else {
			 holder = (ViewHolder) convertView.getTag();
		 }
		 // The position indexes the copied list, which has the same order and size as the list
		 // given to the superclass.
		 DoctorTimings1 fileNeededList = FileNeededList.get(position);
		 holder.day.setText(fileNeededList.getDAY());
		 holder.starttime.setText(fileNeededList.getOPSTARTTIME());
		 holder.endtime.setText(fileNeededList.getOPENDTIME());
		 return convertView;
	 	}
	 } 
	 /**
	  * Same fallback order as elsewhere: Wi-Fi, then the active network, then mobile, returning
	  * true at the first connected one.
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
	 
	 private class FetchTaskUpdates extends AsyncTask<String, Void, String>
	 {
		 TextView tv;
		 ProgressBar pblarge;
	
		 @Override
		 protected String doInBackground(String... urls)
		 {
			try
			{
				// The doctor id is appended as stored in Gdata.SELECTEDDOCTORID, without encoding.
				String req="http://hospital-portal.example/Doctor/UpdatedrTimings?drid=" + Gdata.SELECTEDDOCTORID;
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				// A null return signals success. A non-200 status or any caught exception leads to
				// "Connection Error..".
				if (response.getStatusLine().getStatusCode() == 200){
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					// Reuses the activity field line as the read buffer. After the loop, it holds
					// the trimmed body.
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
				 	}
					line = str.toString().trim();
					Gdata.line = line;
					Log.d("result", line);
					Log.d("wrote................", line);
					Log.d("line", "" +line );
					Gdata.line = line;
					return null;
					} else {
						return "Connection Error..";
				}
			} catch(Exception e){
				
			}
			 return "Connection Error..";
		 }
	
		 protected void onPostExecute(String result){
			 // The overlay is hidden on both success and failure, before the result is checked.
			 pb.setVisibility(View.GONE);
			 fm_lay.setVisibility(View.GONE);
			 // On failure, a toast is shown and displayListView is never called.
			 if (result != null) {
						Toast.makeText(getApplicationContext(),"Connection Error..",Toast.LENGTH_SHORT).show();
						return;
			 }
		 
		 try {
			   displayListView();
		  } catch (JSONException e) {
		   e.printStackTrace();
		  }
		 }
	
		 /**
		  * Runs on the UI thread before the request, so the overlay is showing while
		  * doInBackground runs.
		  */
		 protected void onPreExecute() {
		  super.onPreExecute();
		  pb.setVisibility(View.VISIBLE);
		  fm_lay.setVisibility(View.VISIBLE);
		 }
	 }
	 
	/**
	 * The back key returns to a fresh OurDoctors and finishes this screen, just like the on-screen
	 * back button.
	 */
	public void onBackPressed()
	{
		Intent backpress = new Intent(DoctorTimings.this,OurDoctors.class);
		finish();
		startActivity(backpress);
	}	
}
