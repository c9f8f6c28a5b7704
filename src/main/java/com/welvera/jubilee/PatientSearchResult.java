/*
 * Runs a patient search against a remote service and shows the matches as a list. On create, the
 * activity checks for a network and, if one is up, starts a background task. The task builds a
 * query from search criteria held in static Gdata fields, reads the HTTP body and stores it in
 * Gdata.line. Back on the UI thread, the task hides the progress views and, when it returned null,
 * parses Gdata.line as JSON and fills a ListView through the inner adapter. Each row's button
 * stores the patient ID in Gdata.id before opening PatientDetails, while the home and back
 * controls finish this screen and start another.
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
import com.welvera.jubilee.dao.PatientList1;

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
import org.json.JSONException;
import org.json.JSONObject;

public class PatientSearchResult extends Activity{

	Button contactus,supportapatient,healthtip,about;
	FrameLayout fm_lay;
	 Activity parent=this;
	 /**
	  * Holds each line read during the fetch and then the whole trimmed body; it is written on the
	  * background thread.
	  */
	 String line="";
	 MyCustomAdapter dataAdapter = null;
	 ProgressBar pb;
	 String ret="";
	 /**
	  * Holds the "PatientsList" array from the latest parse; each call to displayListView1
	  * replaces it.
	  */
	 JSONArray contacts = null; 
		
		 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_patient_search_result);
		
		fm_lay=	(FrameLayout) findViewById(R.id.FRME_LAYOUT);
		
		pb=(ProgressBar) findViewById(R.id.P_BAR);
		
		TextView marqueeText=(TextView) findViewById(R.id.textView_marquee);
		marqueeText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.marquee));
		
		
		// The fetch starts only when hasConnection reports a network; otherwise a toast is the
		// only result and the list stays empty.
		if (hasConnection()) {
			FetchTaskUpdateswe task = new FetchTaskUpdateswe();
			task.execute();
		} else {

			Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!",
					Toast.LENGTH_SHORT).show();
		}	
		
		Button homeBackButton=(Button) findViewById(R.id.btn_home_back);
		
		homeBackButton.setOnClickListener(new OnClickListener() {
			
				public void onClick(View v) {
					Intent backpress=new Intent(PatientSearchResult.this,PatientSearch.class);
					// This screen is finished rather than kept on the stack, the same as in
					// onBackPressed.
					finish();
					startActivity(backpress);
					
					
				}
			});
			
			
			
					Button home=(Button) findViewById(R.id.btn_home);
					
					home.setOnClickListener(new OnClickListener() {
						
							public void onClick(View v) {
								Intent homeINT=new Intent(PatientSearchResult.this,Home.class);
								finish();
								startActivity(homeINT);								
							}
						});
		// Logged right after the task is started, so it normally shows the field's initial empty
		// value rather than the response.
		Log.d("line",""+line);
					}	
		
		
		
		/**
		 * Parses Gdata.line, which must be a JSON object with a "PatientsList" array whose entries
		 * each have ID, NAME, AGE and HOUSE keys; a missing key or a malformed body throws
		 * JSONException to the caller. Each entry becomes one PatientList1, in array order.
		 */
		private void displayListView1() throws JSONException {
	    	Log.d("lineg",Gdata.department1+Gdata.line);
			JSONObject object = new JSONObject(
					Gdata.line);

			contacts = object.getJSONArray("PatientsList");
	    	
		ArrayList<PatientList1> stateList = new ArrayList<PatientList1>();
		// An empty array gives an empty list and an empty ListView, with no message shown.
		for (int i = 0; i < contacts.length(); i++) {
			
			
		
		final JSONObject c = contacts.getJSONObject(i);
	
		JSONObject c1 = contacts.getJSONObject(i);
		 
		PatientList1 patient  = new PatientList1(c.getString("ID"), c.getString("NAME"), c.getString("AGE"), c.getString("HOUSE"));
		   stateList.add(patient);
	
	 	 
	     }
		 
		 // The adapter takes its own copy of stateList, which getView reads from.
		 dataAdapter = new MyCustomAdapter(this,
					R.layout.forpatientsearchresults, stateList);
		 	 
		 ListView listView = (ListView) findViewById(R.id.listView_PATIENT_SEARCH);
			// Assign adapter to ListView
			listView.setAdapter(dataAdapter);
			// Row taps only look up the item; details are opened through each row's button in
			// getView.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PatientList1 selected = (PatientList1) parent.getItemAtPosition(position);
				}
			});
	}
	
	/**
	 * Checks Wi-Fi first, then the active network, then mobile data, and returns true for the
	 * first one that reports connected; it returns false only when all three are absent or
	 * disconnected.
	 */
	public boolean hasConnection() {
		boolean result = true;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.d("CON", "Wifi");
			result = true;

		} else {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				Log.d("CON", "Active");
				result = true;
			} else {
				NetworkInfo mobile = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.isConnected()) {
					Log.d("CON", "Mobile");
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Back does not return to the screen below; it finishes this one and opens PatientSearch.
	 */
	public void onBackPressed() {
		
		
		Intent backpress=new Intent(PatientSearchResult.this,PatientSearch.class);
		finish();
		startActivity(backpress);
		
		
	}

	// URL-encodes a search value; a null value is sent as the text "null"
	private static String encode(Object value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
			 
		
/**
 * Renders each PatientList1 into the forpatientsearchresults row layout, reusing rows through a
 * ViewHolder stored as the view's tag.
 */
public class MyCustomAdapter extends ArrayAdapter<PatientList1> {
				
			
				private ArrayList<PatientList1> FileNeededList;
				 
				public MyCustomAdapter(Context context, int textViewResourceId,
						ArrayList<PatientList1> stateList) {
					super(context, textViewResourceId, stateList);
					// getView reads rows from this copy, which is taken once at construction.
					this.FileNeededList = new ArrayList<PatientList1>();
					this.FileNeededList.addAll(stateList);
				}
				 
				private class ViewHolder {
				    TextView name;
				    TextView age;
				    TextView house;
				    Button getdetails;
				}
				
				public View getView(int position, View convertView, ViewGroup parent) {
					
					Log.v("ConvertView", String.valueOf(position));
					 
					ViewHolder holder = null;
										
					// A null convertView means there is no recycled row, so one is inflated and
					// its child views are cached in a ViewHolder; otherwise the cached holder is
					// reused and findViewById is not repeated.
					if (convertView == null) {
						LayoutInflater vi = (LayoutInflater)getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
						convertView = vi.inflate(R.layout.forpatientsearchresults, null);
						 
						holder = new ViewHolder();
						holder.name = (TextView) convertView.findViewById(R.id.TXT_P_NAME);
						holder.age = (TextView) convertView.findViewById(R.id.TXT_P_AGE);
						holder.house = (TextView) convertView.findViewById(R.id.TXT_P_HOUSE);
						holder.getdetails = (Button) convertView.findViewById(R.id.BTN_getdetail);
						convertView.setTag(holder);
					}else {
						holder = (ViewHolder) convertView.getTag();
					}
					
					 
					final PatientList1 fileNeededList = FileNeededList.get(position);
					
					
					holder.name.setText(fileNeededList.getNAME());
					holder.age.setText(fileNeededList.getAGE());
					holder.house.setText(fileNeededList.getHOUSE());
					// The listener is set on every bind and replaces the one from the row's
					// previous use, so a recycled row opens the patient now at this position.
					holder.getdetails.setOnClickListener(new OnClickListener() {
						
										@Override
										public void onClick(View v) {
											
											
											Intent pdet = new Intent(PatientSearchResult.this, PatientDetails.class);
											
											// The ID reaches PatientDetails through the static
											// Gdata.id rather than an Intent extra, so it must be
											// set before startActivity.
											Gdata.id=fileNeededList.getID().toString();
											Log.d("myid",Gdata.id);
											PatientSearchResult.this.finish();
											PatientSearchResult.this.startActivity(pdet);
											
											
										}
									});	
				
									
					return convertView;
				}
				 
			
}
         
  /**
   * Performs the search off the UI thread. doInBackground returns null on success and an error
   * text otherwise, and onPostExecute treats null as the signal to parse and show results.
   */
  private class FetchTaskUpdateswe extends AsyncTask<String, Void, String> {
         	 
	 ProgressBar pblarge;
         	 TextView tv;
         	
         		

         	protected void onPreExecute() {
         		super.onPreExecute();
         	

			// Both views are shown here and hidden in onPostExecute whatever the outcome.
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);

         	}
         	
         	
         	protected String doInBackground(String... urls) {
         		try {
         			
         			Log.d("first","gg"+Gdata.SELECTEDDOCTORID+" "+ Gdata.BOOKINGDATE);
                     
         	
         			// Each criterion is URL-encoded with encode; for example, a name of "Anu K" is
         			// sent as "Anu+K".
         			String req="http://hospital-api.example/Patients/PatientSearch"+
         					"?name="+encode(Gdata.name1)+"&&fromage="+encode(Gdata.age11)+"&&toage="+encode(Gdata.age21)+"&&gender="+encode(Gdata.gender1)+"&&mobile="+encode(Gdata.mobilenumber1)+
         					"&&house="+encode(Gdata.housename1)+"&&department="+encode(Gdata.department1);
         			
         			Log.d("req",req.toString());
				
				
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);

				HttpResponse response = client.execute(request);
				// Check if server response is valid
				if (response.getStatusLine().getStatusCode() == 200) {
					// Runs only for status 200; any other status returns the error text without
					// reading the body.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					// Read
					StringBuilder builder = new StringBuilder();
					// Reads through the shared line field and appends a newline after each line;
					// the trim below drops the final one.
					while ((line = reader.readLine()) != null) {
						builder.append(line + "\n");
					}

					line = builder.toString().trim();
					// displayListView1 reads the body from Gdata.line.
					Gdata.line = line;

					Log.d("result", line);

					Log.d("wrote................", line);

					
					Log.d("line", "" + line);

					Gdata.line=line;

				
				
			} else {
				return "Connection Error..";
			}
     	    
		} catch (Exception e) {
			// Any exception, such as a network or encoding failure, becomes the same error text.
			return "Connection Error..";
		}

         		// Null here signals success.
         		return null;
		
         		}

         	
         	protected void onPostExecute(String result) {

	

			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			// Any non-null result shows one fixed message; the returned text itself is not
			// displayed.
			if (result != null) {
				Toast.makeText(getApplicationContext(),
						"Connection Error..",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				
				displayListView1();
				
				
			} catch (JSONException e) {
				// A body that is not the expected JSON is only printed to the log, and the list is
				// left as it was.
				e.printStackTrace();
			}

       		

	}

		

		}
         
   
}
