/*
 * Shows the profile of the department chosen on the previous screen, fetched from a web service by
 * the ID in Gdata.SELECTEDDEPTID. onCreate checks connectivity and starts FetchTaskUpdates1, whose
 * doInBackground downloads the JSON and stores it in Gdata.line. Its onPostExecute then parses the
 * "DepartmentProfile" array, copies titles and profiles into parallel lists and shows the first
 * pair. The back and home buttons finish this screen and open Departments or Home.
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
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.Departmentdescrip;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Display extends Activity
{
	Activity parent = this;
	TextView title;
	TextView description;
	FrameLayout fm_lay;
	ProgressBar pb;
	int i = 0;
	HealthTips.MyCustomAdapter dataAdapter = null;
	String ret = "";
	String line = "";
	Button next;
	Button previous;
	JSONArray contacts = null;

	/**
	 * Filled in order by onPostExecute; titlearr and descriparr are then built from it entry by
	 * entry, so index n in both lists belongs to the same entry.
	 */
	ArrayList<Departmentdescrip> careerlist_1 = new ArrayList<Departmentdescrip>();
	ArrayList<String> titlearr = new ArrayList<String>();
	ArrayList<String> descriparr = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_display);

		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		pb = (ProgressBar) findViewById(R.id.P_BAR);
		 // Without a connection no request is made, and the title and description are never set.
		 if (hasConnection())
		    {
			 Log.d("hai", "hai");
		    	FetchTaskUpdates1 task = new FetchTaskUpdates1();
			    // The argument is unused; the request URL comes from Gdata.SELECTEDDEPTID.
			    task.execute(new String[1]);
		    }
		    else
		    {
		    	Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
		    }
		    
			
			 TextView tv = (TextView) findViewById(R.id.textView_marquee); 
			 tv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.marquee));
		   
		
		
		
		Button backButton = (Button) findViewById(R.id.btn_home_back);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent goback = new Intent(Display.this, Departments.class);
				finish();
				startActivity(goback);

			}
		});

		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent homeINT = new Intent(Display.this, Home.class);
				finish();
				startActivity(homeINT);

			}
		});

		

	}


	/**
	 * Uses the same three-step check as Departments: Wi-Fi, then the active network, then mobile
	 * data. It returns false only when none is connected.
	 */
	public boolean hasConnection()
	{
		boolean connected = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected())
		{
		}
		else
		{
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected())
			{
			}
			else
			{
				NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.isConnected())
				{
				}
				else
				{
					connected = false;
				}
			}
		}
		return connected;
	}



	@Override
	public void onBackPressed()
	{

		// super.onBackPressed already finishes this activity; the explicit finish and
		// startActivity then open Departments as a new screen.
		super.onBackPressed();
		Intent backpress = new Intent(this, Departments.class);
		finish();
		startActivity(backpress);
	}


	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String>
	{
		ProgressBar pblarge;
		TextView tv;
		/**
		 * Looked up when the task is constructed in onCreate, after setContentView, so the views
		 * exist; onPostExecute writes into these rather than into the activity's fields of the
		 * same names.
		 */
		final TextView title = (TextView) findViewById(R.id.TXT_DEPT_NAME);
		final TextView description = (TextView) findViewById(R.id.textView_DEPT_DES);

		@Override
		protected String doInBackground(String... urls)
		{
			try
			{
				// Depends on Gdata.SELECTEDDEPTID having been set by a department row click before
				// this screen starts.
				String req = "http://hospital-api.example/DeptProfile/UpdateDepartmentProfile?deptid=" + Gdata.SELECTEDDEPTID;

				HttpClient client = new DefaultHttpClient();

				org.apache.http.client.methods.HttpGet request = new org.apache.http.client.methods.HttpGet(req);

				HttpResponse response = client.execute(request);

				// Only a 200 response is read. Any other status or exception returns the error
				// string, and onPostExecute treats any non-null result as failure.
				if (response.getStatusLine().getStatusCode() == 200)
				{
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();

					while ((Display.this.line = rd.readLine()) != null)
					{
						str.append(Display.this.line + "\n");
					}
					Display.this.line = str.toString().trim();
					Log.d("result", Display.this.line);

					Gdata.line = Display.this.line;
					Log.d("wrote................", Display.this.line);

				}
				else
				{
					return "Connection Error..";
				}

			}
			catch (Exception e)
			{
				return "Connection Error..";
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result)
		{
			
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			if (result != null)
			{
					Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			
				// Parsing stops at the first missing key, but entries added before it stay in
				// careerlist_1 and still feed the lists below. For example, with three entries and
				// no PROFILE in the third, the first two are kept.
				try
				{
					JSONObject json = new JSONObject(Gdata.line);

					contacts = json.getJSONArray("DepartmentProfile");
					for (int i = 0; i < contacts.length(); i++)
					{
						JSONObject c = contacts.getJSONObject(i);
						contacts.getJSONObject(i);

						// The key "TTILE" is read exactly as spelled, and getString throws if the
						// response does not contain it.
						Departmentdescrip _states = new Departmentdescrip(c.getString("ID"), c.getString("TTILE"), c.getString("PROFILE"));
						careerlist_1.add(_states);
					}

				
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				for (Departmentdescrip s1 : careerlist_1)
				{
					titlearr.add(s1.getTTILE().toString());
					descriparr.add(s1.getPROFILE().toString());
				}

				// Only the first entry is displayed. For an array of three profiles, both lists
				// hold three items but only index 0 reaches the screen, and an empty array leaves
				// both views untouched.
				if (titlearr.size() > 0)
				{
					title.setText(titlearr.get(0).toString());
					description.setText(descriparr.get(0).toString());
				}
			

		}

		@Override
		protected void onPreExecute()
		{

			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);

		}

	}

}
