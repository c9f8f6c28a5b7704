/*
 * Shows the doctors of one department. onCreate starts a background HTTP fetch for the department
 * id in Gdata.SELECTEDDEPTID, but only if a network is up. The fetch stores the response body in
 * the static Gdata.line. On success, onPostExecute parses that text into Doctors1 rows and binds
 * them to a ListView through MyCustomAdapter. Each row's book button copies that doctor's fields
 * into Gdata statics and opens OurDoctors. The back button, the hardware back key and the home
 * button each finish this activity and open another screen.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.Doctors1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAllDoctors extends Activity {

	/**
	 * pb and fm_lay form a loading overlay: shown in onPreExecute and hidden in onPostExecute.
	 */
	ProgressBar pb;
	FrameLayout fm_lay;
	/**
	 * Used by the background task as its read-loop variable, then holds the trimmed response body.
	 * displayListView parses Gdata.line rather than this field.
	 */
	String line="";
	MyCustomAdapter dataAdapter = null;
	String ret ="";
	JSONArray contacts = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_all_doctors);
		TextView tv = (TextView)findViewById(R.id.textView_marquee);
		fm_lay=(FrameLayout)findViewById(R.id.FRME_LAYOUT);
		pb=(ProgressBar) findViewById(R.id.P_BAR);
		Animation an = AnimationUtils.loadAnimation(this, R.anim.marquee);
		tv.startAnimation(an);
		// With no connection, no fetch starts, so the overlay never shows and the list stays
		// without an adapter.
		if(hasConnection())
		{
			FetchTaskUpdates task = new FetchTaskUpdates();
			// Passes one null String, which doInBackground ignores.
			task.execute(new String[1]);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();	
		}
		
		Button tv2 = (Button)findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent backpress=new Intent(ListAllDoctors.this,Departments.class);
				ListAllDoctors.this.finish();
				ListAllDoctors.this.startActivity(backpress);
				
			}
		});
		
		Button home = (Button)findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent homeINT=new Intent(ListAllDoctors.this,Home.class);
				ListAllDoctors.this.finish();
				ListAllDoctors.this.startActivity(homeINT);
			}
		});

	}
	
private void displayListView() throws JSONException {
		
	Log.d("line",""+line);
		
			 // The response must be a JSON object with a "Doctors" array. For example,
			 // {"Doctors":[{...}]} yields one row. Each element needs all seven keys read below; a
			 // missing key throws JSONException, which onPostExecute catches, and the list then
			 // gets no adapter.
			 contacts = new JSONObject(Gdata.line).getJSONArray("Doctors");

	    ArrayList<Doctors1> stateList = new ArrayList<Doctors1>();
	    for(int i = 0; i < contacts.length(); i++) {
	    JSONObject c = contacts.getJSONObject(i);contacts.getJSONObject(i);
	     Doctors1 _states = new Doctors1(c.getString("ID"), c.getString("DEPT"), c.getString("NAME"), c.getString("PHOTO"),
	      c.getString("QUALIFICATION"), c.getString("SPECIALIZE"), c.getString("REGNO"));
	   stateList.add(_states);
			    }

		// create an adapter from the doctors list
		dataAdapter = new MyCustomAdapter(ListAllDoctors.this, R.layout.forlistalldoctors, stateList);
		ListView listView = (ListView) findViewById(R.id.listView_OUR_DOCTORS);
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}	

	/**
	 * Returns null on success and "Connection Error.." on failure. onPostExecute treats any
	 * non-null result as an error.
	 */
	private class FetchTaskUpdates extends AsyncTask<String, Void, String> {
		ProgressBar pblarge;
		TextView tv;
		
		@Override
		protected String doInBackground(String... params) {

			try {

				// The department id comes from the static Gdata.SELECTEDDEPTID and is concatenated
				// directly into the query string.
				String req = ( "http://hospital.example/Doctor/UpdateDoctors?deptid=" + Gdata.SELECTEDDEPTID );
 
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);

				HttpResponse response = client.execute(request);
				// Check if server response is valid
				StatusLine status = response.getStatusLine();

				// Only status 200 is accepted. Any other status, and any exception, return the
				// same error string.
				if (status.getStatusCode() == 200) {

					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					
					while ((line = rd.readLine()) != null) {

						// A newline is added after each line. The trim below removes the last one
						// plus any leading or trailing whitespace, so a two-line body "a","b"
						// becomes "a\nb".
						str.append(line  + "\n");
					}
					
					line = str.toString().trim();// keep str off trailing string
					// The body goes into the static Gdata.line, which is where displayListView
					// reads it.
					Gdata.line = line;
					Log.d("result", line);
					
					Log.d("wrote................", line); 
					
					Log.d("line",""+line);
					
					Gdata.line=line;

				} 
				else 
				{
					return "Connection Error..";
				}
				
			} catch (Exception e) {
				return "Connection Error..";
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// The overlay is hidden before branching, so it disappears on both success and
			// failure.
			pb.setVisibility(View.GONE);
            fm_lay.setVisibility(View.GONE);
			if (result != null) {
				// Toasts must be shown on the UI thread
				Toast.makeText(getApplicationContext(),"Connection Error..", Toast.LENGTH_SHORT).show();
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
			
			// Runs on the UI thread before doInBackground, so the overlay is visible while the
			// request is in flight.
			pb.setVisibility(View.VISIBLE);
            fm_lay.setVisibility(View.VISIBLE);
			
		}
		
	}
	/**
	 * Same check order as in Home: Wi-Fi, then the active network, then mobile data. It returns
	 * true on the first connected one.
	 */
	public boolean hasConnection()
	{
		boolean con = false; 
		 ConnectivityManager cm = 
			 (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE); 
			 NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
			 if (wifiNetwork != null && wifiNetwork.isConnected()) 
			 { 
			  con=true; 
			  Log.d("CON","Wifi"); 
			 } 
			 else 
			 { 
			  NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); 
			  if (activeNetwork != null && activeNetwork.isConnected()) 
			  { 
			   con=true; 
			   Log.d("CON","Active"); 
			  } 
			  else 
			  { 
			   NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
			   if (mobile != null && mobile.isConnected()) 
				{ 
				   con=true; 
				   Log.d("CON","Mobile"); 
				} 
				else 
				{ 
				   con=false; 
				} 
			  } 
			} 
			return con;
	}
	
	/**
	 * The constructor copies the list into FileNeededList, and getView reads rows from that copy.
	 * Positions therefore index the list as it was passed in.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Doctors1> {

		private ArrayList<Doctors1> FileNeededList;

		public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<Doctors1> stateList) {
			super(context, textViewResourceId, stateList);
			this.FileNeededList = new ArrayList<Doctors1>();
			this.FileNeededList.addAll(stateList);
		}

		private class ViewHolder {
			Button book;
			TextView name,department,qualification,specialized,registration;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;

			// A new row is inflated only when there is nothing to recycle. Its view lookups are
			// cached in a ViewHolder tag, and recycled rows reuse that tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.forlistalldoctors, null);

				holder = new ViewHolder();
				holder.book = (Button) convertView.findViewById(R.id.BTN_BOOK);
				holder.name=(TextView)convertView.findViewById(R.id.TXTX_D_LIST_NAME);
				holder.department=(TextView)convertView.findViewById(R.id.TXTX_D_LIST_DEPARTMENT);
				holder.qualification=(TextView)convertView.findViewById(R.id.TXTX_D_LIST_QUALIFICATION);
				holder.specialized=(TextView)convertView.findViewById(R.id.TXTX_D_LIST_SPL);
				holder.registration=(TextView)convertView.findViewById(R.id.TXTX_D_LIST_REG);
				
				convertView.setTag(holder);

			} else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Declared final so the click listener below can capture this row's doctor.
			final Doctors1 fileNeededList = FileNeededList.get(position);
			
			holder.name.setText(fileNeededList.getNAME());
			holder.department.setText(fileNeededList.getDEPT());
			holder.qualification.setText(fileNeededList.getQUALIFICATION());
			holder.specialized.setText(fileNeededList.getSPECIALIZE());
			holder.registration.setText(fileNeededList.getREGNO());
			
						
			// A new listener is set on every bind, so a recycled row books the doctor it currently
			// shows, not the one it first showed.
			holder.book.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					Intent list_doc=new Intent(ListAllDoctors.this,OurDoctors.class);
					
					// The doctor's ID is stored in Gdata.tokenid, and the other fields go to the
					// o_ statics. All are set before the activity switch.
					Gdata.tokenid=fileNeededList.getID();
					Gdata.o_dept=fileNeededList.getDEPT();
					Gdata.o_name=fileNeededList.getNAME();
					Gdata.o_photo=fileNeededList.getPHOTO();
					Gdata.o_qualification=fileNeededList.getQUALIFICATION();
					Gdata.o_specialize=fileNeededList.getSPECIALIZE();
					Gdata.o_registration=fileNeededList.getREGNO();
					ListAllDoctors.this.finish();
					startActivity(list_doc);
				}
			});
			
			return convertView;
		}
}
	
	
	/**
	 * Back opens Departments explicitly, matching the on-screen back button, instead of returning
	 * to the previous screen on the stack.
	 */
	@Override
	public void onBackPressed() {
		Intent backpress=new Intent(ListAllDoctors.this,Departments.class);
		ListAllDoctors.this.finish();
		ListAllDoctors.this.startActivity(backpress);
	}
	

}
