/*
 * Fetches a JSON list of health tips in the background and shows each tip's text in a list.
 * onCreate checks connectivity and starts FetchTaskUpdates. Its onPreExecute shows the progress
 * overlay. doInBackground reads the whole reply into Gdata.line and returns null on success, or an
 * error text otherwise. onPostExecute hides the overlay and either toasts that text or calls
 * displayListView, which parses Gdata.line and so must run only after a successful download has
 * stored the reply there. Both home buttons and the back key lead to Home.
 */
package com.welvera.jubilee;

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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;

/**
 * Lists the health tips downloaded from the server, with the same overlay, download and list flow
 * as MileStone.
 */
public class HealthTips extends Activity {
	/**
	 * Overlay and spinner that are visible while the download runs and hidden again when it ends,
	 * whatever the outcome.
	 */
	FrameLayout fm_lay;
	ProgressBar pb;
	/**
	 * Scratch buffer for the reader loop in doInBackground; after a successful read it holds the
	 * trimmed whole reply.
	 */
	String line = "";
	MyCustomAdapter dataAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_health_tips);
		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		tv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.marquee));
		// Without a network no download starts, so the list stays empty and only the toast
		// appears.
		if (hasConnection()) {
			new FetchTaskUpdates().execute();
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
		}
		// One listener serves both buttons; each routes through onBackPressed to reach Home.
		View.OnClickListener toHome = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		((Button) findViewById(R.id.btn_home_back)).setOnClickListener(toHome);
		((Button) findViewById(R.id.btn_home)).setOnClickListener(toHome);
	}

	/**
	 * Expects Gdata.line to be an object whose "HealthTips" array holds objects with a "TIP"
	 * string, e.g. {"HealthTips":[{"TIP":"a"},{"TIP":"b"}]} gives the rows a and b in that order.
	 * A missing key or malformed reply throws JSONException before the adapter is set, so no list
	 * is shown.
	 */
	private void displayListView() throws JSONException {
		JSONArray tips = new JSONObject(Gdata.line).getJSONArray("HealthTips");
		ArrayList<String> tipList = new ArrayList<String>();
		for (int i = 0; i < tips.length(); i++) {
			tipList.add(tips.getJSONObject(i).getString("TIP"));
		}
		dataAdapter = new MyCustomAdapter(this, R.layout.forhealthtips, tipList);
		ListView listView = (ListView) findViewById(R.id.listView1_health);
		listView.setAdapter(dataAdapter);
	}

	public boolean hasConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * Always goes to Home rather than the previous screen; finish runs first so this activity is
	 * closed as Home opens.
	 */
	@Override
	public void onBackPressed() {
		Intent backpress = new Intent(HealthTips.this, Home.class);
		finish();
		startActivity(backpress);
	}

	private class FetchTaskUpdates extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(new HttpGet("http://hospital.example/HealthTips/UpdateHealthTips"));
				// Any status other than 200, and any exception from the request or the read, falls
				// through to the error string.
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
					}
					// Trimming drops the newline appended after the last line, so a reply of the
					// two lines a and b becomes "a\nb".
					line = str.toString().trim();
					Gdata.line = line;
					// null is the success signal that onPostExecute tests for.
					return null;
				}
			} catch (Exception e) {
			}
			return "Connection Error..";
		}

		@Override
		protected void onPostExecute(String result) {
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			// A non-null result can only be the error text from doInBackground.
			if (result != null) {
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				displayListView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<String> tips) {
			super(context, textViewResourceId, tips);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused when the ListView recycles them; the ivory
			// background is set only at inflation, and recycled rows keep it.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.forhealthtips, null);
				convertView.setBackgroundResource(R.color.Ivory);
			}
			((TextView) convertView.findViewById(R.id.healthtips)).setText(getItem(position));
			return convertView;
		}
	}
}
