/*
 * Fetches the list of gallery categories and shows each one as a button in a list. onCreate checks
 * for a network and starts FetchTaskUpdates, whose background step stores the response body in
 * Gdata.line. On success, onPostExecute calls displayListView, which parses the "Category" array
 * and sets a MyCustomAdapter on the list view. Both a list item click and a row button click store
 * the chosen ID in Gdata.SELECTEDGALID, finish this screen and open Gallery, which uses that ID
 * for its own request.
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
import android.view.View.OnClickListener;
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
import com.welvera.jubilee.dao.Galls1;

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

/**
 * Lists gallery categories. Choosing one stores its ID in Gdata.SELECTEDGALID and replaces this
 * screen with Gallery.
 */
public class Gallerys extends Activity{
	Activity parent = this;
	/**
	 * Used as the line buffer while reading the response, then holds the trimmed body.
	 */
	String line = "";
	MyCustomAdapter dataAdapter = null;
	String ret = "";
	JSONArray contacts = null;
	Button about,contactus,healthtip,supportapatient;
	ProgressBar pb;
	FrameLayout fm_lay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallerys);
		TextView tv = (TextView)findViewById(R.id.textView_marquee);
		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		pb= (ProgressBar) findViewById(R.id.P_BAR);
		Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.marquee);    	
		tv.startAnimation(startAnimation); 
		
		if (hasConnection()) {
			FetchTaskUpdates task = new FetchTaskUpdates();
			task.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet Connectivity!!!",
					Toast.LENGTH_SHORT).show();
		}
		 Button tv2 = (Button)findViewById(R.id.btn_home_back);
		 tv2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent backpress = new Intent(Gallerys.this,About.class);
					finish();
					startActivity(backpress);
				}
			});
		 
			 Button home= (Button)findViewById(R.id.btn_home);
			 home.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent homeINT = new Intent(Gallerys.this,Home.class);
						finish();
						startActivity(homeINT);
					}
				});
		 
		
		
		
		
		
		
Log.d("line", "" + line);
	}

	/**
	 * Must only be called after a successful fetch has written Gdata.line. Each element of
	 * "Category" needs string "ID" and "NAME" values. A missing key throws JSONException before
	 * the adapter is set, so no list is shown. An empty array gives an empty list.
	 */
	private void displayListView() throws JSONException {

		Log.d("line", "" + line);

		JSONObject json = new JSONObject(Gdata.line);
		contacts = json.getJSONArray("Category");
		ArrayList<Galls1> stateList = new ArrayList<Galls1>();
		for (int i = 0; i < contacts.length(); i++) {
			JSONObject c = contacts.getJSONObject(i);
			JSONObject score = contacts.getJSONObject(i);
			String ID = c.getString("ID");
			String NAME = c.getString("NAME");
		
			
			Galls1 _states = new Galls1(ID, NAME);
			stateList.add(_states);

		}

		dataAdapter = new MyCustomAdapter(this, R.layout.forhealthtipks,
				stateList);

		ListView listView = (ListView) findViewById(R.id.listView_GALLERY);

		listView.setAdapter(dataAdapter);// ADD NEW DATA

		// Does the same as the row button listener in MyCustomAdapter.getView: stores the ID,
		// finishes this screen and opens Gallery.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
Galls1 state = (Galls1) parent.getItemAtPosition(position);
// Gallery appends this value to its request URL to pick the photos to load.
Gdata.SELECTEDGALID=state.getID().toString();
Intent gonext = new Intent(Gallerys.this,Gallery.class);
finish();
startActivity(gonext);


			}
		});
	}
	/**
	 * Tries Wi-Fi, then the active network, then mobile. It returns true on the first one that is
	 * connected and false when none is.
	 */
	public boolean hasConnection() {
		ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = conman
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (wifiInfo != null && wifiInfo.isConnected()) {
			Log.d("CON", "Wifi");
			return true;
		} else {
			NetworkInfo activeNetwork = conman.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				Log.d("CON", "Active");
				return true;
			} else {

				NetworkInfo nInfo = conman
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (nInfo != null && nInfo.isConnected()) {
					Log.d("CON", "Mobile");

					return true;
				} else {
					return false;
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		
		// Back leads to About and finishes this list.
		Intent backpress = new Intent(this,About.class);
		finish();
		startActivity(backpress);
		
	}
	private class FetchTaskUpdates extends AsyncTask<String, Void, String> {
		TextView tv;
		ProgressBar pblarge;

		@Override
		protected String doInBackground(String... urls) {
			try {
				String req = "http://gallery-service.example/Gallery/ListAllCategory";

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {

					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder str = new StringBuilder();
					while ((line = rd.readLine()) != null) {					
						str.append(line + "\n");

					}
					line = str.toString().trim();
					// The response reaches displayListView through Gdata.line. The task result
					// stays null unless the fetch failed.
					Gdata.line = line;
					Log.d("result", line);
					Log.d("wrote................",line);
					Log.d("line", "" + line);
					
					Gdata.line = line;
					// Null tells onPostExecute that Gdata.line holds a fresh body.
					return null;

				} else {
					return "Connection Error..";
				}
			} catch (Exception e) {
				
			}
			// Reached only when an exception was thrown, since both status branches return
			// earlier.
			return "Connection Error..";
		}

		@Override
		protected void onPostExecute(String result) {
			
		// The overlay is hidden before the result check, so it also goes away on failure.
		pb.setVisibility(View.GONE);
		fm_lay.setVisibility(View.GONE);
		if (result != null) {
					Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT)
							.show();
					return;
		}
			
			try {
				
				// JSON errors are only printed, which leaves the list empty with no message.
				displayListView();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
			
		}

	}

	/**
	 * Keeps its own copy of the rows, and getView reads by position from that copy rather than
	 * from the ArrayAdapter's list.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Galls1> {

		private ArrayList<Galls1> FileNeededList = new ArrayList<Galls1>();

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<Galls1> stateList) {
			super(context, textViewResourceId, stateList);
			this.FileNeededList.addAll(stateList);
		}

		/**
		 * Caches the row button so a recycled row does not need another findViewById.
		 */
		private class ViewHolder {
			Button galbtn;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			Log.v("ConvertView", String.valueOf(position));

			// A row is inflated only when no recycled view is offered. A recycled view brings its
			// holder back through its tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.forhealthtipks, null);
				convertView.setBackgroundResource(R.color.Ivory);

				holder = new ViewHolder();				
				holder.galbtn = (Button) convertView.findViewById(R.id.buttondeptsh);
				convertView.setTag(holder);
				

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			final Galls1 fileNeededList = FileNeededList.get(position);
			holder.galbtn.setText(fileNeededList.getNAME());
			
			// The listener is set on every bind, so a recycled row's button always uses the
			// position it now shows.
			holder.galbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Galls1 state = FileNeededList.get(position);
					Gdata.SELECTEDGALID=state.getID().toString();
					Intent gonext = new Intent(Gallerys.this,Gallery.class);
					finish();
					startActivity(gonext);

				}
			
			});
			
			return convertView;

		}

	}

	
}
