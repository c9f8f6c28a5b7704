/*
 * Shows a list of milestone texts downloaded from a fixed HTTP endpoint. onCreate checks
 * connectivity and, if a network is up, runs FetchTaskUpdates. That task shows a progress overlay,
 * reads the response body on a background thread into the shared static Gdata.line, then hides the
 * overlay on the UI thread and calls displayListView. displayListView parses the "MileStones"
 * array from Gdata.line into Milestone1 items and binds them through MyCustomAdapter, so it must
 * only run right after a successful download has written that field. The back button, the system
 * back key and the home button each close this screen and open About or Home.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.Milestone1;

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

public class MileStone extends Activity {

	/**
	 * Progress overlay and its spinner: onPreExecute shows both and onPostExecute hides both, so
	 * they are visible only while a download runs.
	 */
	FrameLayout fm_lay;
	ProgressBar pb;
	Activity parent = this;

	/**
	 * Written from the background thread: it holds each line while reading and ends as the trimmed
	 * response body, which is then copied into Gdata.line.
	 */
	String line = "";
	MyCustomAdapter dataAdapter = null;
	String ret = "";
	
	JSONArray contacts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mile_stone);
		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);
		// Without a connection no task starts, so displayListView never runs on this visit and the
		// list stays empty; only the toast appears.
		if (hasConnection())
		{
			
			FetchTaskUpdates task = new FetchTaskUpdates();
			task.execute();
		}
		else
		{
			 Toast.makeText(getApplicationContext(),
					 "Please check your internet Connectivity!!!",
					 Toast.LENGTH_SHORT).show();
		}
		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View v) {
				
				Intent goback = new Intent(MileStone.this, About.class);
				// finish() takes this screen off the back stack, so leaving About does not return
				// here; the next startActivity still runs because finish() only schedules the
				// close.
				MileStone.this.finish();
				startActivity(goback);
			}
		});
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent homeINT = new Intent(MileStone.this, Home.class);
				MileStone.this.finish();
				startActivity(homeINT);
			}
		});
		
	}
	/**
	 * Throws JSONException when Gdata.line is not a JSON object with a "MileStones" array, or an
	 * element lacks "ID" or "TEXT"; onPostExecute catches it and the list stays empty. For example
	 * {"MileStones":[{"ID":"1","TEXT":"Founded"}]} yields one row showing "Founded", and an empty
	 * array yields a list with no rows.
	 */
	private void displayListView() throws JSONException {
		contacts = new JSONObject(Gdata.line).getJSONArray("MileStones");
		ArrayList<Milestone1> stateList = new ArrayList<Milestone1>();
		for (int i = 0; i < contacts.length(); i++) {
			JSONObject c = contacts.getJSONObject(i);
			JSONObject phone = contacts.getJSONObject(i);

			Milestone1 _states = new Milestone1(c.getString("ID"), c.getString("TEXT"));

			stateList.add(_states);
		}
		dataAdapter = new MyCustomAdapter(MileStone.this, R.layout.forhealthtips, stateList);
		
		ListView listView = (ListView) findViewById(R.id.listView1_health);
		listView.setAdapter(dataAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Milestone1 itemAtPosition = (Milestone1) parent.getItemAtPosition(position);
			}
		});
		//News
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		// The marquee starts here rather than in onCreate, so it only animates after a successful
		// download and parse.
		Animation animation1 = AnimationUtils.loadAnimation(
				MileStone.this, R.anim.marquee);
		tv.startAnimation(animation1);
	}
	/**
	 * Returns true at the first connected network found, checking Wi-Fi, then the active network,
	 * then mobile, and logs under tag "CON" which check passed. With Wi-Fi off and mobile data on,
	 * the active network is the mobile one, so "Active" is logged and the mobile check is skipped.
	 */
	public boolean hasConnection() {   
		boolean haveConnected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			haveConnected = true;
			Log.d("CON", "Wifi");

		} else { 
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				haveConnected = true;
				Log.d("CON", "Active");
			}else
			{
				NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.isConnected()) {
					haveConnected = true;
					Log.d("CON", "Mobile");
				}
			}
		}
		return haveConnected;
	}
	@Override
	public void onBackPressed() {
		Intent backpress = new Intent(MileStone.this, About.class);
		finish();
		startActivity(backpress);
	}

	private class FetchTaskUpdates extends AsyncTask<String, Void, String> {

		ProgressBar pblarge;
		TextView tv;

		@Override
		protected String doInBackground(String... urls) {
			try
			{
				String Uri = "http://app.example/MileStones/updateMileStones";
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(Uri);
				HttpResponse response = client.execute(request);
				// Any other status, such as 404 or 500, is reported as a connection error without
				// reading the body.
				if (response.getStatusLine().getStatusCode() == 200)
				{
					BufferedReader rd = new BufferedReader
							(new InputStreamReader
									(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					while ((line = rd.readLine()) != null) 
					{
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Log.d("result", line);
					// Gdata.line is overwritten only on a 200 response. On any other status, or an
					// exception, the task returns an error and displayListView is not run.
					Gdata.line=line;
					Log.d("wrote................", line);
				
				}else
				{
					return "Connection Error..";
				}
			}catch(Exception e)
			{
				return "Connection Error..";
			}
			// Returns null on success; the list is then read from Gdata.line.
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Runs on the UI thread after doInBackground. The overlay is hidden before the list is
			// built, or before the error is shown when the download failed.
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			if (result != null)
			{
					final Context context  = getApplicationContext();
					// Toasts must be shown from the UI thread
					Toast.makeText(context,"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			try {
				displayListView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Row adapter for Milestone1 items; it keeps its own copy of the list and recycles row views
	 * through ViewHolder tags.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Milestone1> {

		private ArrayList<Milestone1> FileNeededList = new ArrayList<Milestone1>();
		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<Milestone1> stateList) {
			super(context, textViewResourceId, stateList);
			this.FileNeededList.addAll(stateList);
		}

		private class ViewHolder {
			TextView haelthtip;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;

				// A null convertView means no recycled row is available, so a new row is inflated,
				// given the Ivory background and has its TextView cached in the tag; a recycled
				// row already has both, so only its text is replaced below.
				if (convertView == null)
				{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.forhealthtips, null);
			
				convertView.setBackgroundResource(R.color.Ivory);
				
				holder = new ViewHolder();
				holder.haelthtip = (TextView) convertView.findViewById(R.id.healthtips);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				Typeface face=Typeface.
						createFromAsset(getAssets(),"ml-ttkarthika-normal"+".ttf");
				
				Milestone1 fileNeededList = FileNeededList.get(position);
				holder.haelthtip.setText(fileNeededList.getTEXT());
				
	
			return convertView;

		}

	}
}
