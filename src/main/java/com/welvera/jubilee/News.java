/*
 * Shows the latest news items downloaded from a fixed HTTP endpoint. onCreate checks connectivity
 * and, when a network is found, runs FetchTaskUpdates. Its onPreExecute shows the progress
 * overlay, doInBackground stores the response body in the shared static Gdata.line, and
 * onPostExecute hides the overlay and calls displayListView, which parses the "LatestNews" array
 * into News1 items for MyCustomAdapter. displayListView relies on this download having just
 * written Gdata.line, because MileStone's download writes the same field. Both back paths and the
 * home button lead to Home.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.News1;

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

public class News extends Activity {
	
	FrameLayout fm_lay;
	ProgressBar pb;
	Activity parent = this;

	String line = "";
	MyCustomAdapter dataAdapter = null;
	String ret = "";
	
	JSONArray contacts = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news);
		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);
		
		
		// With no network no task runs, so the list stays empty and only the toast appears.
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
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent homeINT = new Intent(News.this, Home.class);
				News.this.finish();
				startActivity(homeINT);
			}
		});
		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		// The back button opens Home rather than a previous screen, matching onBackPressed.
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override  
			public void onClick(View v) {
				
				Intent backpress = new Intent(News.this, Home.class);
				News.this.finish();
				startActivity(backpress);
			}
		});
	}
	/**
	 * Checks Wi-Fi, then the active network, then mobile, the same order as in MileStone, but the
	 * active network also counts while it is still connecting. A network that is still setting up
	 * therefore returns true, and the download may then fail and show the error toast.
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
			if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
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
	/**
	 * Throws JSONException if the body is not an object holding a "LatestNews" array, or if an
	 * item lacks "ID" or "NEWS"; onPostExecute then only prints the stack trace, leaving no rows
	 * and no marquee. Example: {"LatestNews":[{"ID":"7","NEWS":"Camp"}]} gives one row reading
	 * "Camp".
	 */
	private void displayListView() throws JSONException {
		contacts = new JSONObject(Gdata.line).getJSONArray("LatestNews");
		ArrayList<News1> stateList = new ArrayList<News1>();
		for (int i = 0; i < contacts.length(); i++) {
			JSONObject c = contacts.getJSONObject(i);
			JSONObject phone = contacts.getJSONObject(i);

			News1 _states = new News1(c.getString("ID"), c.getString("NEWS"));

			stateList.add(_states);
		}
		dataAdapter = new MyCustomAdapter(News.this, R.layout.fornews, stateList);
		
		ListView listView = (ListView) findViewById(R.id.listView_NEWS);
		listView.setAdapter(dataAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				News1 itemAtPosition = (News1) parent.getItemAtPosition(position);
			}
		});
		//News
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		Animation animation1 = AnimationUtils.loadAnimation(
				News.this, R.anim.marquee);
		tv.startAnimation(animation1);
	}

	@Override
	public void onBackPressed() {
		Intent backpress = new Intent(News.this, Home.class);
		finish();
		startActivity(backpress);
	}
	/**
	 * Returns "Connection Error.." for a non-200 status or any exception, and null after a
	 * successful read; onPostExecute branches on that value.
	 */
	private class FetchTaskUpdates extends AsyncTask<String, Void, String> {

		TextView tv;

		@Override
		protected String doInBackground(String... urls) {
			try
			{
				String Uri = "http://app.example/LatestNews/UpdateLatestNews";
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(Uri);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200)
				{
					BufferedReader rd = new BufferedReader
							(new InputStreamReader
									(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					// The activity's line field is the read buffer. After the loop it is replaced
					// by the trimmed body, so the "\n" added after each line does not trail the
					// JSON.
					while ((line = rd.readLine()) != null) 
					{
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Log.d("result", line);
					// Only a 200 response replaces Gdata.line. A failed request returns an error
					// instead, and nothing is parsed.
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
			// The result is null on success. The list is built from Gdata.line instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// The overlay is hidden before either branch, so it goes away whether the download
			// worked or not.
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

		/**
		 * Runs on the UI thread before doInBackground, so the overlay is visible before the
		 * request starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Row adapter for News1 items; it keeps its own copy of the list and reuses row views, caching
	 * their child views in a ViewHolder tag.
	 */
	public class MyCustomAdapter extends ArrayAdapter<News1> {

		private ArrayList<News1> FileNeededList = new ArrayList<News1>();
		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<News1> stateList) {
			super(context, textViewResourceId, stateList);
			this.FileNeededList.addAll(stateList);
		}

		private class ViewHolder {
			TextView haelthtip;
			ImageView bullt;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;

				// A new row is inflated only when no recycled view is passed in, and its text view
				// and bullet image are cached once; a recycled row's tag already holds its
				// ViewHolder, so only the text is set.
				if (convertView == null)
				{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.fornews, null);
			
				holder = new ViewHolder();
				holder.haelthtip = (TextView) convertView.findViewById(R.id.TXT_FORNEWS);
				holder.bullt = (ImageView) convertView.findViewById(R.id.imageView_bullet);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				Typeface face=Typeface.
						createFromAsset(getAssets(),"ml-ttkarthika-normal"+".ttf");
				
				// Reads from the adapter's own copy, which has the same order as the list given to
				// super, so position maps to the same item the ListView reports.
				News1 fileNeededList = FileNeededList.get(position);
				holder.haelthtip.setText(fileNeededList.getNEWS());
				
	
			return convertView;

		}

	}
}
