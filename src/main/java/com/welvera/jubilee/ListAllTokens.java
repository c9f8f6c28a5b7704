/*
 * Shows the signed-in user's doctor booking tokens as a list. onCreate checks connectivity and, if
 * there is a network, starts FetchTaskUpdates. That task downloads the bookings for the stored
 * user id in the background and leaves the trimmed response body in the shared static Gdata.line.
 * Its onPostExecute hides the progress overlay and then either shows an error toast or calls
 * displayListView, which parses that body into ListToken1 rows and binds them to a
 * MyCustomAdapter. The back button, home button and back key all finish this activity and open
 * Home.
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
import com.welvera.jubilee.dao.ListToken1;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAllTokens extends Activity {
	
	/**
	 * Used by the background task, first to hold each line as it is read and then to hold the
	 * whole trimmed body; the log at the end of onCreate runs right after the task starts, so it
	 * does not wait for the response.
	 */
	String line = "";
	/**
	 * Replaced with a new adapter each time displayListView runs.
	 */
	MyCustomAdapter dataAdapter = null;
	String ret = "";
	/**
	 * The "DoctorBooking" array from the most recent parse.
	 */
	JSONArray contacts = null;
	/**
	 * The progress bar and the frame around it are shown in onPreExecute and hidden in
	 * onPostExecute.
	 */
	ProgressBar pb;
	FrameLayout fm_lay;
	Button contactus,healthtip,supportapatient,about;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_all_tokens);
		
		fm_lay = (FrameLayout)findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);
		
		TextView txtView_marquee = (TextView) findViewById(R.id.textView_marquee);
		Animation animation  = AnimationUtils.loadAnimation(this, R.anim.marquee);
		txtView_marquee.startAnimation(animation);
		

		// When no network is found the task is never started, so the list is never filled and only
		// the toast appears.
		if (hasConnection()) 
		{
			FetchTaskUpdates task = new FetchTaskUpdates();
			task.execute();
		} 
		else 
		{
			Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
		}
		
		Button btn_home_back = (Button) findViewById(R.id.btn_home_back);
		btn_home_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent backpress = new Intent(ListAllTokens.this, Home.class);
				// Finishing before starting Home takes this screen off the back stack, so pressing
				// back from Home does not return here.
				finish();
				startActivity(backpress);
			}
		});
		
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent homeINT = new Intent(ListAllTokens.this, Home.class);
				finish();
				startActivity(homeINT);
				
			}
		});
		Log.d("line", ""+line);
	}

	
	/**
	 * Reads Gdata.line rather than the field, and touches views, so it must run on the main thread
	 * after a successful fetch. It throws JSONException if the body is not an object with a
	 * "DoctorBooking" array, or if any entry lacks one of the five keys read below. For example,
	 * {"DoctorBooking":[{"DO_id":"3","DO_name":"A","AP_Date":"d","Token_id":"0","Patient_id":"7"}]}
	 * yields one row whose token shows as "Pending".
	 */
	private void displayListView() throws JSONException {
		Log.d("lineg", ""+Gdata.line);
		
		JSONObject obj = new JSONObject(Gdata.line);
		contacts = obj.getJSONArray("DoctorBooking");

		ArrayList<ListToken1> stateList = new ArrayList<ListToken1>();
		for(int i = 0; i < contacts.length(); i++)
		{
			JSONObject c = contacts.getJSONObject(i);
			contacts.getJSONObject(i);
			// The values are passed in the order id, name, date, token, patient.
			ListToken1 token = new ListToken1(c.getString("DO_id"), c.getString("DO_name"), c.getString("AP_Date"),c.getString("Token_id"),c.getString("Patient_id"));
			stateList.add(token);
			
		}
		
		// The adapter copies stateList, so later changes to stateList are not seen.
		dataAdapter = new MyCustomAdapter(this,R.layout.forlistalldrtoken, stateList);

		ListView listView = (ListView) findViewById(R.id.ALL_DR_TOKEN_SEARCH_RESULTS);
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListToken1 listed_values = (ListToken1) parent.getItemAtPosition(position);
				

			}
		});

	}
	
    /**
     * Tries Wi-Fi first, then the active network, then mobile, and logs which one matched. It
     * returns false only when all three are null or not connected.
     */
    public boolean hasConnection(){
    	boolean hasConn = true;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.d("CON", "Wifi");
		}
		else
		{
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			Log.d("CON", "Active");
		}
		else
		{
		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			Log.d("CON", "Mobile");
		}
		else
		{
		    hasConn = false;	
		}
		}
		}
		
		return hasConn;
	}
    
    /**
     * The result string is null on success and an error message otherwise; the String parameters
     * are not used.
     */
    private class FetchTaskUpdates extends AsyncTask<String, Void, String> {

    	/**
    	 * Read from preferences when the task object is built, on the main thread. If no user is
    	 * stored this falls back to "0", and the request is sent with MU_id=0.
    	 */
    	String id1 = getSharedPreferences("com.welvera.jubilee", MODE_PRIVATE).getString("id", "0");
    	ProgressBar pblarge;
		TextView tv;
		
		@Override
		protected String doInBackground(String... arg0) {
			String _url;
			
			try {

				_url = "http://hospital.example/MobLinks/getAllDoctors?MU_id=" + id1;
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(_url);

				HttpResponse response = httpClient.execute(request);

				// Only status 200 counts as success; any other status returns the error string
				// without reading the body.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					// Appends a newline after each line read; the trim on the next line removes
					// the one added after the last line.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					line = sb.toString().trim();
					// displayListView reads Gdata.line, so this assignment is what hands the body
					// over to the main thread.
					Gdata.line = line;
					Log.d("result", line);
					Log.d("wrote................", line);

					Log.d("line", "" + line);
					Gdata.line = line;

				} else {
					return "Connection Error..";
				}
			} catch (Exception connException) {
				// Any exception, whether from the network, I/O or URL building, produces the same
				// message as a bad status.
				return "Connection Error..";
			}
			return null;
		}
    	
    	@Override
    	protected void onPostExecute(String result) {
    		// The overlay is hidden in both outcomes, before the result is checked.
    		pb.setVisibility(View.GONE);
    		fm_lay.setVisibility(View.GONE);
    		if (result != null) {
					Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
    		}
    		// A JSON error is only printed, so the list stays empty and the user sees no message.
    		try {
				displayListView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	protected void onPreExecute() {
    		super.onPreExecute();
    		pb.setVisibility(View.VISIBLE);
    		fm_lay.setVisibility(View.VISIBLE);
    	}
    }
    
	/**
	 * Caches a row's four TextViews on the row view, so recycled rows skip the findViewById calls.
	 */
	private class ViewHolder {
		TextView doctor_name;
		TextView appointment_date;
		TextView token_id;
		TextView patient_id;
	}
	
	public class MyCustomAdapter extends ArrayAdapter<ListToken1> {

		/**
		 * getView takes its rows from this copy, so row data only matches the adapter's count
		 * while the adapter's own list is left as it was built.
		 */
		private ArrayList<ListToken1> FileNeededList;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<ListToken1> stateList) {
			super(context, textViewResourceId, stateList);
			this.FileNeededList = new ArrayList<ListToken1>();
			this.FileNeededList.addAll(stateList);
		}


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	Log.v("ConvertView", String.valueOf(position));

        	ViewHolder holder = null;

            // A new row is inflated and its holder built only when no recycled view is passed in;
            // otherwise the holder stored in the tag is reused.
            if (convertView == null)
            {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.forlistalldrtoken, null);

                holder = new ViewHolder();
                holder.doctor_name = (TextView) convertView.findViewById(R.id.TXTX_D_LIST_DEPARTMENT);
                holder.appointment_date = (TextView) convertView.findViewById(R.id.TXTX_D_LIST_QUALIFICATION);
                holder.token_id = (TextView) convertView.findViewById(R.id.TXTX_D_LIST_SPL);
                holder.patient_id = (TextView) convertView.findViewById(R.id.TXTX_D_LIST_ID);
                
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            ListToken1 fileNeededList = FileNeededList.get(position);
           
            holder.doctor_name.setText(fileNeededList.getDO_name());
            holder.appointment_date.setText(fileNeededList.getAP_Date());
            String s_token_id = fileNeededList.getToken_id().toString();
            // A token id of "0" is shown as "Pending"; any other value, for example "12", is shown
            // as it is.
            if(s_token_id.equals("0"))
            {
            	s_token_id = "Pending";
            }
            holder.token_id.setText(s_token_id);
            holder.patient_id.setText(fileNeededList.getPatient_id());
            
			return convertView;

		}

	}
	
	/**
	 * Behaves like the home buttons: this screen is finished and Home is opened.
	 */
	@Override
	public void onBackPressed() {
		   Intent backpress = new Intent(ListAllTokens.this, Home.class);
		   finish();
           startActivity(backpress);
	}

}
