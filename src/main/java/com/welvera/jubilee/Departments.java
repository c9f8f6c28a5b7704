/*
 * Shows the hospital's departments as a list of buttons fetched from a web service, and routes the
 * user onward or back according to flags in Gdata. onCreate checks connectivity and, if online,
 * starts FetchTaskUpdates. That task downloads the JSON on a worker thread and stores the raw text
 * in Gdata.line, and its onPostExecute then calls displayListView, which parses that text into
 * Departments1 items for MyCustomAdapter. Tapping a row's button stores the department ID in
 * Gdata.SELECTEDDEPTID before opening the next screen, so Gdata.line must be filled before parsing
 * and SELECTEDDEPTID before the next screen reads it.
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
import com.welvera.jubilee.dao.Departments1;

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

public class Departments extends Activity
{
	Activity parent = this;
	/**
	 * Also serves as the read buffer of the download loop, so after a successful fetch it holds
	 * the whole trimmed response body.
	 */
	String line = "";
	MyCustomAdapter dataAdapter = null;
	Button about, contactus;
	FrameLayout fm_lay;
	ProgressBar pb;
	String ret = "";
	JSONArray contacts = null;

	Button healthtip, supportapatient;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_departments);
		
		  // The progress bar and its frame are looked up here because FetchTaskUpdates shows and
		  // hides them from its UI-thread callbacks.
		  TextView tv = (TextView) findViewById(R.id.textView_marquee); fm_lay =
		  (FrameLayout) findViewById(R.id.FRME_LAYOUT); pb =
		  (ProgressBar) findViewById(R.id.P_BAR);
		  
		  tv.startAnimation(AnimationUtils.loadAnimation( this, R.anim.marquee));
		 
		
		// With no network the task never runs, so the list stays empty and only the toast appears.
		if (hasConnection())
		{
			FetchTaskUpdates task = new FetchTaskUpdates();
			// doInBackground ignores this argument, since the URL is fixed inside the task.
			task.execute(new String[1]);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
		}

		Button backButton = (Button) findViewById(R.id.btn_home_back);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Back target: with Gdata.doctors and Gdata.tohome both true it goes to Home, with
				// only doctors true to PatientServices, and otherwise to About; onBackPressed
				// repeats the same choice.
				if(Gdata.doctors == true)
				{
					if(Gdata.tohome == true)
					{
						Intent backpress = new Intent(Departments.this, Home.class);
						// Finishing before starting the next screen removes this activity from the
						// back stack.
						finish();
						startActivity(backpress);
					}
					else
					{
						Intent backpress = new Intent(Departments.this, PatientServices.class);
						finish();
						startActivity(backpress);
					}
					
				}
				else
				{
					Intent backpress = new Intent(Departments.this, About.class);
					finish();
					startActivity(backpress);
				}

			}
		});
		
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent homeINT = new Intent(Departments.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});

		Log.d("line", "" + line);

		

	}

	/**
	 * Must run only after a successful fetch, since it parses Gdata.line rather than a parameter.
	 * It expects an object with a "Department" array whose entries each have ID, CODE and NAME,
	 * and throws JSONException if any is missing, leaving no adapter set. For example
	 * {"Department":[{"ID":"7","CODE":"X","NAME":"Y"}]} gives one button labelled Y that stores 7.
	 */
	private void displayListView() throws JSONException
	{
		Log.d("line", "" + line);
		JSONObject json = new JSONObject(Gdata.line);

		contacts = json.getJSONArray("Department");

		ArrayList<Departments1> stateList = new ArrayList<Departments1>();
		for (int i = 0; i < contacts.length(); i++)
		{
			JSONObject c = contacts.getJSONObject(i);
			contacts.getJSONObject(i);

			Departments1 _states = new Departments1(c.getString("ID"), c.getString("CODE"), c.getString("NAME"));

			stateList.add(_states);

		}

		dataAdapter = new MyCustomAdapter(this, R.layout.forhealthtipks, stateList);

		ListView listView = (ListView) findViewById(R.id.listView_DEPARTMENT);
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);

		// Stores the tapped row's ID but opens no screen; navigation happens from the button
		// inside each row.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Departments1 state = (Departments1) parent.getItemAtPosition(position);
				Gdata.SELECTEDDEPTID = state.getID().toString();
			}
		});

	}

	/**
	 * Returns true as soon as Wi-Fi, then the active network, then mobile data is found connected,
	 * and false only when all three checks fail. A null NetworkInfo counts as not connected.
	 */
	public boolean hasConnection()
	{
		boolean connected = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected())
		{
			Log.d("CON", "Wifi");
		}
		else
		{
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected())
			{
				Log.d("CON", "Active");
			}
			else
			{
				NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.isConnected())
				{
					Log.d("CON", "Mobile");
				}
				else
				{
					connected = false;
				}
			}
		}
		return connected;
	}
	
	/**
	 * Skips super.onBackPressed and instead finishes and starts an explicit screen, using the same
	 * rule as the back button.
	 */
	@Override
	public void onBackPressed(){
		
		if(Gdata.doctors == true)
		{
			if(Gdata.tohome == true)
			{
				Intent backpress = new Intent(Departments.this, Home.class);
				finish();
				startActivity(backpress);
			}
			else
			{
				Intent backpress = new Intent(Departments.this, PatientServices.class);
				finish();
				startActivity(backpress);
			}
			
		}
		else
		{
			Intent backpress = new Intent(Departments.this, About.class);
			finish();
			startActivity(backpress);
		}
	}
	

	/* To Get Json Data */

	private class FetchTaskUpdates extends AsyncTask<String, Void, String>
	{
		ProgressBar pblarge;
		TextView tv;

		/**
		 * Returns null on success, and a non-null message on a non-200 status or on any exception;
		 * onPostExecute relies on that null to decide whether to parse.
		 */
		@Override
		protected String doInBackground(String... urls)
		{
			try
			{
				String req = "http://hospital-api.example/HospitalDept/UpdateDepartment";
				HttpClient client = new DefaultHttpClient();

				org.apache.http.client.methods.HttpGet request = new org.apache.http.client.methods.HttpGet(req);

				HttpResponse response = client.execute(request);

				if (response.getStatusLine().getStatusCode() == 200)
				{
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();

					// Each line read is stored in the outer field before it is appended. When the
					// loop ends that field is null, so it is reassigned with the joined text next.
					while ((Departments.this.line = rd.readLine()) != null)
					{
						str.append(line + "\n");
					}
					
					Departments.this.line = str.toString().trim();
					// Gdata.line is the hand-off to displayListView, which reads it instead of
					// this activity's field.
					Gdata.line = Departments.this.line;
					Log.d("result", Departments.this.line);
					Log.d("wrote................", Departments.this.line);

					Log.d("line", "" + Departments.this.line);

					Gdata.line = Departments.this.line;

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
			// Runs on the UI thread; the loading overlay is hidden in every case, error or not.
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			// Any non-null result means failure, and the toast text is fixed rather than taken
			// from the result.
			if (result != null)
			{
					Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}

			try
			{
				// Parse errors are only logged, so a malformed body leaves the screen without a
				// list.
				displayListView();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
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

	/* To Get data initially */
	public class MyCustomAdapter extends ArrayAdapter<Departments1>
	{

		/**
		 * Keeps its own copy of the items, so getView and the click handler index into this list
		 * by position.
		 */
		private ArrayList<Departments1> FileNeededList = new ArrayList<Departments1>();

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Departments1> stateList)
		{
			super(context, textViewResourceId, stateList);
			this.FileNeededList.addAll(stateList);
		}

		private class ViewHolder
		{
			Button deptbtn;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			Log.v("ConvertView", String.valueOf(position));

			// Rows are recycled: a new view is inflated only when none is offered, and the holder
			// tag saves the findViewById lookup on reuse.
			ViewHolder holder = null;
			if (convertView == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.forhealthtipks, null);

				holder = new ViewHolder();
				holder.deptbtn = (Button) convertView.findViewById(R.id.buttondeptsh);
				// The background is set only at inflation, and recycled rows keep it.
				holder.deptbtn.setBackgroundResource(R.color.Ivory);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			Departments1 fileNeededList = FileNeededList.get(position);
			holder.deptbtn.setText(fileNeededList.getNAME());

			// A new listener is attached on every bind, so a recycled button uses the current
			// position rather than the one it was first created for.
			holder.deptbtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Departments1 state = FileNeededList.get(position);
					Gdata.SELECTEDDEPTID = state.getID().toString();

					// Gdata.doctors picks the next screen: the doctor list when true, otherwise
					// Display, which builds its request from the ID stored just above.
					if (Gdata.doctors == true)
					{
						Intent gonext = new Intent(Departments.this, ListAllDoctors.class);
						finish();
						startActivity(gonext);
					}
					else
					{
						Intent gonext = new Intent(Departments.this, Display.class);
						finish();
						startActivity(gonext);
					}

				}
			});
			return convertView;

		}
	}
}
