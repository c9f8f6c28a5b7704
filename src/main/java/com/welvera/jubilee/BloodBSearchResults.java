/*
 * Shows blood donors for the blood group held in Gdata.selectedbloodgrpid. When a network is
 * connected, a background task fetches the donor list over HTTP and stores the trimmed response
 * body in Gdata.line. On the UI thread, that body is then parsed into Donars1 rows and shown in a
 * ListView through a custom adapter. A progress bar and an overlay frame stay visible while the
 * fetch runs. The back button, the home button and the system back key each finish this screen
 * before starting the next one.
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
import com.welvera.jubilee.dao.Donars1;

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

public class BloodBSearchResults extends Activity {
	/**
	 * Holds the "Donars" array from the most recently parsed response.
	 */
	JSONArray contacts = null;
	/**
	 * The background reader reuses this as its per-line buffer and then stores the whole trimmed
	 * body in it, so the log in onCreate still prints it empty because the fetch has only been
	 * queued.
	 */
	String line = "";
	MyCustomAdapter dataAdapter = null;
	Button about, healthtip, supportapatient, contactus;
	ProgressBar pb;
	FrameLayout fm_lay;
	String ret = "";
	Activity parent = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blood_bsearch_results);
		
		fm_lay = (FrameLayout)findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);
		
		TextView tv=(TextView)this.findViewById(R.id.textView_marquee);
		Animation animz=AnimationUtils.loadAnimation(this, R.anim.marquee);
		tv.startAnimation(animz);
		
		// The fetch starts only when hasConnection finds a connected network; otherwise only a
		// toast appears and the list stays empty. The one-element array passed to execute is
		// ignored, since the URL is built from Gdata.
		if (hasConnection()) { 
			FetchTaskUpdates task = new FetchTaskUpdates(); 
			task.execute(new String[1]);
		} else {
			Toast.makeText(getApplicationContext(),"Please check your internet Connectivity!!!",Toast.LENGTH_SHORT).show();
		}
		
		  /*back btn  */ 
        Button btn_back = (Button)findViewById(R.id.btn_home_back);
  		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent backpress = new Intent(BloodBSearchResults.this,BloodSearch.class);
				// Finishing this activity before starting BloodSearch keeps this screen off the
				// back stack, so leaving BloodSearch does not return here.
				BloodBSearchResults.this.finish(); 
				  startActivity(backpress);
			}
		});
  		  /*home btn  */ 
        Button btn_home = (Button)findViewById(R.id.btn_home);
  		btn_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent homeINT = new Intent(BloodBSearchResults.this,Home.class);
				BloodBSearchResults.this.finish(); 
				startActivity(homeINT);
			}
		});
  		
  		Log.d("line", ""+line);
	}
	
	/**
	 * Expects Gdata.line to be a JSON object with a "Donars" array whose elements carry PERSON,
	 * AGE, MOBILE, LANDLINE, ADDRESS, LOCATION and PINCODE strings. A missing key makes getString
	 * throw, which stops the whole list from being built. For example, {"Donars":[{...},{...}]}
	 * yields two rows, and an empty array yields an empty list.
	 */
	private void displayListView() throws JSONException { 
		Log.d("lineg", ""+Gdata.line);
		JSONObject jsonResponse = new JSONObject(Gdata.line); 
		contacts = jsonResponse.getJSONArray("Donars"); 
		
		  ArrayList<Donars1> stateList = new ArrayList<Donars1>(); 
		  for( int i = 0; i < contacts.length(); i++ ) { 
			  JSONObject c = contacts.getJSONObject(i); 
			  JSONObject person = contacts.getJSONObject(i);
			  // Arguments follow the Donars1 constructor order: person, age, mobile, landline,
			  // address, location, pincode.
			  Donars1 _states = new Donars1(c.getString("PERSON"), 
					  c.getString("AGE"),
					  c.getString("MOBILE"), c.getString("LANDLINE"),
					  c.getString("ADDRESS"), c.getString("LOCATION"),c.getString("PINCODE")); 
			  stateList.add(_states); 
		  }
		  dataAdapter = new MyCustomAdapter(this, 	R.layout.forbloodsearchresult, stateList);
		  ListView listView = (ListView)findViewById(R.id.listView_BLOOD_SEARCH_RESULTS); 
		  // Assign adapter to ListView 
		  listView.setAdapter(dataAdapter);
		  listView.setOnItemClickListener(new OnItemClickListener() { 
			  @Override 
			  public void onItemClick(AdapterView<?> parent, View view, 
					  int position,	long id) { 
				  Donars1 filelist = (Donars1) parent
				  .getItemAtPosition(position);
			  } 
		  });	

	}	
	
	/**
	 * The adapter keeps its own copy of the list in FileNeededList, and getView reads rows from
	 * that copy, so each row shows the data as it was when the adapter was constructed.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Donars1> {
		private ArrayList<Donars1> FileNeededList=new ArrayList<Donars1>();

		public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<Donars1> stateList) {
			super(context, textViewResourceId, stateList); 
			this.FileNeededList.addAll(stateList);
		}
		private class ViewHolder {
			TextView personname,moblile,landline,address,location,pincode;
			TextView personname1,moblile1,landline1,address1,location1,pincode1;
		}
		@Override 
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			Log.v("ConvertView", String.valueOf(position));

			// A view is inflated only when there is none to recycle; its holder is kept as the
			// view's tag so that recycled views skip the findViewById lookups.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.forbloodsearchresult, null); 
				holder = new ViewHolder(); 
				holder.personname = (TextView)convertView.findViewById(R.id.TXT_BL_SR_RSLT_NAME); 
				holder.moblile = (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_MOBILE); 
				holder.landline= (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_LAND); 
				holder.address = (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_ADD); 
				holder.location= (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_LOC); 
				holder.pincode = (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_PIN);
				
				holder.personname1 = (TextView)convertView.findViewById(R.id.TXT_BL_SR_RSLT_NAME1); 
				holder.moblile1 = (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_MOBILE1); 
				holder.landline1 = (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_LAND1); 
				holder.address1= (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_ADD1); 
				holder.location1 = (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_LOC1); 
				holder.pincode1 = (TextView) convertView.findViewById(R.id.TXT_BL_SR_RSLT_PIN1);
				 
				
				convertView.setTag(holder);  
			}else {
				holder = (ViewHolder) convertView.getTag(); 
			} 
			
			// Text is set only on the views whose ids end in 1; the other six are looked up but
			// keep whatever the layout gives them.
			Donars1 fileNeededList = FileNeededList.get(position);
			
			holder.personname1 .setText(fileNeededList.getPERSON());
			holder.moblile1 .setText(fileNeededList.getMOBILE()); 
			holder.landline1 .setText(fileNeededList.getLANDLINE());  
			holder.address1 .setText(fileNeededList.getADDRESS()); 
			holder.location1 .setText(fileNeededList.getLOCATION()); 
			holder.pincode1 .setText(fileNeededList.getPINCODE());
			
			return convertView; 
		} 

	} 
	
	/**
	 * onPreExecute shows the progress UI. doInBackground runs on a worker thread and returns null
	 * on success, or "Connection Error.." on a non-200 status or any exception. onPostExecute,
	 * back on the UI thread, hides the progress UI and then either shows a toast or builds the
	 * list.
	 */
	private class FetchTaskUpdates extends
			AsyncTask<String, Void, String> {

		ProgressBar pblarge;
		TextView tv;

		@Override
		protected String doInBackground(String... urls) {
			try {
				String req = "http://donors.example/BloodBank/GetDonarsList?Bloodgroup="
						+ Gdata.selectedbloodgrpid;

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);

				// Only status 200 counts as success; any other code, including other 2xx codes, is
				// reported as a connection error.
				if (response.getStatusLine().getStatusCode() == 200) {

					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder str = new StringBuilder();

					// Each line is appended with a newline, and the trim that follows removes the
					// trailing newline and any outer whitespace.
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
					}

					line = str.toString().trim();
					// Gdata.line is how the body reaches displayListView, which reads it from
					// there rather than from this task's result.
					Gdata.line = line;

					Log.d("result", "" + line);
					Log.d("wrote................", line);
					Log.d("line", "" + line);

				} else {
					return "Connection Error..";
				}
			}

			catch (Exception e) {
				return "Connection Error..";
			}
			// Null is the success signal that onPostExecute checks.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pb.setVisibility(View.GONE); 
			fm_lay.setVisibility(View.GONE);
			// Any non-null result is treated as a failure, and the list is left unbuilt.
			if (result != null) {
				// Toasts must be shown from the UI thread
				Toast.makeText(getApplicationContext(),
						"Connection Error..", Toast.LENGTH_SHORT).show();
				return;
			}

			// A parse failure is only printed, so the screen stays with an empty list and the
			// progress UI already hidden.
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
	 * Checks Wi-Fi first, then the active network, then mobile. The first one that reports
	 * connected returns true and logs which check matched; if none is connected, the result is
	 * false.
	 */
	public boolean hasConnection() {
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.d("CON", "Wifi");
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			Log.d("CON", "Active");
			return true;
		}

		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			Log.d("CON", "Mobile");
			return true;
		}
		return false;
	}


@Override
public void onBackPressed() {
	
	 // Behaves the same as the on-screen back button: finishes this screen and opens BloodSearch.
	 Intent backpress = new Intent(BloodBSearchResults.this,BloodSearch.class);
	 this.finish(); 
	  startActivity(backpress);
}
	 

}
