/*
 * Shows the members parsed from the JSON text in Gdata.line as a single-choice radio list, then
 * acts on the picked member according to Gdata.bloodbankupdatemanage: "manage" fetches the
 * member's details, "update" sends a donation date, and "remove" deletes the member. Picking a row
 * in the adapter writes the member's name to checked and its id to bloodid and Gdata.personid. The
 * save handler then reads these fields and starts one of three AsyncTasks. Each task sends an HTTP
 * GET, stores the response body in Gdata.line and moves to another screen on success.
 * displayListView must run before save can do anything, because it fills p_name and p_id, which
 * the adapter uses to turn a name into an id.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.MemberList1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodBankUpdateProfile extends Activity 
{
	
	EditText dATE;
	Calendar cal;
	/**
	 * Copies taken when save is tapped: name1 from checked and date1 from the date field; date1 is
	 * also the value the update request sends.
	 */
	String date1,name1;
	String line = "";
	/**
	 * checked is the display name of the selected row and is set only by the adapter; while it is
	 * empty, save shows the invalid-input alert instead of sending a request.
	 */
	final int DATE_DIALOG_ID = 0;String checked="";
	/**
	 * Id matched to checked through p_name and p_id; all three requests send it as the person id.
	 */
	String bloodid = "";
	/**
	 * Parallel lists filled in the same loop, so index j in p_name and index j in p_id describe
	 * the same member.
	 */
	ArrayList<String> p_name = new ArrayList<String>();
	ArrayList<String> p_id = new ArrayList<String>();MyCustomAdapter dataAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blood_bank_update_profile);
		
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		TextView ddate=(TextView)findViewById(R.id.TXT_BLOOD_UPDATE_DATE);
		dATE =(EditText)findViewById(R.id.ED_BLOOD_UPDATE_DATE);
		Button save=(Button)findViewById(R.id.BTN_BLOOD_UPDATE_SAVE);
		
		Animation startAnimation = AnimationUtils.loadAnimation(this,
				R.anim.marquee);
		tv.startAnimation(startAnimation);
		// The mode decides which controls show: only "update" keeps the date field, while "manage"
		// and "remove" relabel the save button. An unmatched mode leaves the layout's defaults.
		if(Gdata.bloodbankupdatemanage.equals("manage"))
		{
			dATE.setVisibility(View.GONE);
			ddate.setVisibility(View.GONE);
			save.setText("Next");
		}
		else if(Gdata.bloodbankupdatemanage.equals("update"))
		{
			dATE.setVisibility(View.VISIBLE);
			ddate.setVisibility(View.VISIBLE);
		}
		else if(Gdata.bloodbankupdatemanage.equals("remove"))
		{  
			dATE.setVisibility(View.GONE);
			ddate.setVisibility(View.GONE);
			save.setText("Remove");
		}
		 // If Gdata.line cannot be parsed, the stack trace is printed and the list gets no
		 // adapter, but the buttons below still receive their handlers.
		 try {
				displayListView();
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		// Every touch event on the date field asks for the managed date dialog, so the user picks
		// the date rather than typing it.
		dATE.setOnTouchListener(new OnTouchListener() 
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				BloodBankUpdateProfile.this.showDialog(DATE_DIALOG_ID);
				// Returning false lets the EditText handle the touch as well.
				return false;
			}
		});
		
		
		
		Button btnHomeBack = (Button) findViewById(R.id.btn_home_back);
		btnHomeBack.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				Intent backpress = new Intent(BloodBankUpdateProfile.this,BloodBankScreen.class);
				// All three exits (this button, the home button and back) finish this screen
				// before starting the target, so it is not left on the back stack.
				finish();
				startActivity(backpress);
			}
		});
		
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent homeINT = new Intent(BloodBankUpdateProfile.this,Home.class);
				finish();
				startActivity(homeINT);

			}
		});
		
		
		
		
		
		save.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Only the "manage" branch skips the date, because its request sends just the
				// person id.
				if(Gdata.bloodbankupdatemanage.equals("manage"))
				{
					name1=checked;
					
					if (name1.equals("")  || name1.equals(null))
					{
						
							
							AlertDialog.Builder alert = new AlertDialog.Builder(BloodBankUpdateProfile.this);
							alert.setTitle("Invalid Input!!");
							alert.setMessage("Inputs cannot be null");
							alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface di,int arg1) 
									{
										di.cancel();
									}
								});
						
							alert.show();
					}

					else 
					{		
							if (hasConnection())
							{
								FetchTaskUpdates2 task2 = new FetchTaskUpdates2();
								// The array argument is never read; the request URL is built from
								// the bloodid and date1 fields.
								task2.execute(new String[1]);
							}
							
							else
							{
								Toast.makeText(getApplicationContext(),"Error in network..!!!", Toast.LENGTH_LONG).show();
							}
					}
					}
				else if(Gdata.bloodbankupdatemanage.equals("update"))
				{
					name1=checked;
					date1=dATE.getText().toString();
					// "update" needs both a selected member and a picked date before it sends
					// anything.
					if (name1.equals("") || name1.equals(null) || date1.equals("") || date1.equals(null))
					{
						
							
							AlertDialog.Builder alert = new AlertDialog.Builder(BloodBankUpdateProfile.this);
							alert.setTitle("Invalid Input!!");
							alert.setMessage("Inputs cannot be null");
							alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface di,int arg1) 
									{
										di.cancel();
									}
								});
						
							alert.show();
					}

					else 
					{
							
							if (hasConnection())
							{
								FetchTaskUpdates task = new FetchTaskUpdates();
								task.execute(new String[1]);
							}
							
							else
							{
								Toast.makeText(getApplicationContext(),"Error in network..!!!", Toast.LENGTH_LONG).show();
							}
					}
				
				}
			else if(Gdata.bloodbankupdatemanage.equals("remove"))
			{
				name1=checked;
				date1=dATE.getText().toString();
				// "remove" reads the date but checks only the selection, since the delete request
				// carries just the id.
				if (name1.equals("") || name1.equals(null))
				{
					
						
						AlertDialog.Builder alert = new AlertDialog.Builder(BloodBankUpdateProfile.this);
						alert.setTitle("Invalid Input!!");
						alert.setMessage("Inputs cannot be null");
						alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di,int arg1) 
								{
									di.cancel();
								}
							});
					
						alert.show();
				}

				else 
				{
						if (hasConnection()) 
						{
							FetchTaskUpdates_remove taska = new FetchTaskUpdates_remove();
							taska.execute(new String[1]);
						}
						else
						{
				Toast.makeText(getApplicationContext(),"Error in network..!!!",Toast.LENGTH_LONG).show();
						}
				}
				
			}
		}
		});
		Log.d("line", "" + line);
	}
	
	/**
	 * Parses Gdata.line as an object whose "MemberList" array holds entries with "ID" and
	 * "PERSON", then builds the row list and both lookup lists.
	 */
	private void displayListView() throws JSONException
	{
		Log.d("line" , "" + line);
		JSONObject json_data = new JSONObject(Gdata.line);
		contacts = json_data.getJSONArray("MemberList");
		
		//array list to add the values..
		ArrayList<MemberList1> stateList = new ArrayList<MemberList1>();
		for (int i = 0; i < contacts.length(); i++)
		{
			JSONObject c = contacts.getJSONObject(i);
			contacts.getJSONObject(i);
			// getString throws JSONException if an entry lacks ID or PERSON, which stops the whole
			// list from being built; the optString calls after it never see a missing key.
			MemberList1 _states=new MemberList1(c.getString("ID"),c.getString("PERSON"));
			stateList.add(_states);
			p_name.add(c.optString("PERSON"));
			p_id.add(c.optString("ID"));
			
		}
		
		//create the adapter from the member list
		
		 dataAdapter = new MyCustomAdapter(BloodBankUpdateProfile.this,
				R.layout.forbloodbankupdate, stateList);
		ListView listView = (ListView) findViewById(R.id.listView_BLOOD_UPDATE);
		// Single choice matches the adapter's radio buttons, which keep one row checked at a time.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);
		
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id)
			{

				MemberList1 _states = (MemberList1) parent.getItemAtPosition(position);
				
				
			}
		});	
		
		
	}

	JSONArray contacts = null;
	

	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);

		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, mDateSetListener, cyear, cmonth,
					cday);

		}
		return null;
	}

	// writes the picked date into the date field
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based and nothing is zero-padded, so day 5 with monthOfYear 2 is
			// written as "5/3/" followed by the year.
			String date_selected = String.valueOf(dayOfMonth) + "/"
					+ String.valueOf(monthOfYear + 1) + "/"
					+ String.valueOf(year);
			
			cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Calendar newDate = Calendar.getInstance();
			
			dATE.setText(date_selected);
		}
	};

	/**
	 * Checks Wi-Fi first, then the active network, then mobile, and returns true at the first one
	 * that is connected. The log tag records which check succeeded.
	 */
	public boolean hasConnection()
	{
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) 
		{
			Log.d("CON","Wifi");
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) 
		{
			Log.d("CON","Active");
			return true;
		}

		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected()) {
			
			Log.d("CON","Mobile");
			return true;
		}

		return false;
	}

	/**
	 * Sends the picked donation date for the selected member. The progress dialog is shown in
	 * onPreExecute and dismissed in onPostExecute, and doInBackground runs off the main thread.
	 */
	private class FetchTaskUpdates extends AsyncTask<String, Void, String> 
	{
		ProgressDialog pb;
		TextView tv;

		@Override
		protected String doInBackground(String... urls) 
		{

			try 
			{
				
				// Both values are URL-encoded, so the slashes in a date such as "5/3/..." are sent
				// as %2F.
				String req ="http://bloodbank-portal.example/BloodBank/UpdateDonateStatus?PersonId="+URLEncoder.encode(bloodid, "UTF-8")+"&&donatedate="+URLEncoder.encode(date1, "UTF-8");
				
				Log.d("req", "" + req);
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				// Any status other than 200, and any exception, returns the error text; a null
				// return means success.
				if (response.getStatusLine().getStatusCode() == 200) 
				{
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					// The shared line field serves as the read cursor and afterwards holds the
					// whole trimmed body. Lines are joined with "\n", so a two-line body "a" and
					// "b" becomes "a\nb".
					while ((line = rd.readLine()) != null) 
					{
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Gdata.line = line;
					
					Log.d("result", line);
					
					Log.d("wrote................", line);
					Log.d("line", "" + line);

					Gdata.line = line;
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
			// The progress dialog is dismissed before either outcome so it never stays on screen.
			pb.dismiss();
			if (result != null)
			{
					Toast.makeText(getApplicationContext(),"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			Intent intw = new Intent(BloodBankUpdateProfile.this,
					BloodBankScreen.class);
			finish();
			startActivity(intw);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pb = ProgressDialog.show(BloodBankUpdateProfile.this, null,"Loading.....");
		}
	}
	/**
	 * Requests the selected member's details, leaves the response body in Gdata.line, and opens
	 * BloodBank on success.
	 */
	private class FetchTaskUpdates2 extends AsyncTask<String, Void, String> 
	{
		ProgressDialog pb;
		TextView tv;

		@Override
		protected String doInBackground(String... urls) 
		{

			try 
			{
				
				String req ="http://bloodbank-portal.example/BloodBank/MemberDetails?PersonID="+URLEncoder.encode(bloodid, "UTF-8");
				
				Log.d("req", "" + req);
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) 
				{
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					while ((line = rd.readLine()) != null) 
					{
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Gdata.line = line;
					
					Log.d("result", line);
					
					Log.d("wrote................", line);
					Log.d("line", "" + line);

					Gdata.line = line;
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
			pb.dismiss();
			if (result != null)
			{
					Toast.makeText(getApplicationContext(),"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			Intent int1 = new Intent(BloodBankUpdateProfile.this,
					BloodBank.class);
			finish();
			startActivity(int1);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pb = ProgressDialog.show(BloodBankUpdateProfile.this, null,"Loading.....");
		}
	}
	/**
	 * Deletes the selected member by id and, on success, confirms it in a dialog.
	 */
	private class FetchTaskUpdates_remove extends AsyncTask<String, Void, String> 
	{
		ProgressDialog pb;
		TextView tv;

		@Override
		protected String doInBackground(String... urls) 
		{

			try 
			{
				String req ="http://bloodbank-portal.example/BloodBank/DeleteMember?PersonID="+URLEncoder.encode(bloodid, "UTF-8");
				
				
				Log.d("req", "" + req);
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) 
				{
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");
					}
					line = str.toString().trim();
					Gdata.line = line;
					
					Log.d("result", line);
					
					Log.d("wrote................", line);
					Log.d("line", "" + line);

					Gdata.line = line;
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
			pb.dismiss();
			if (result != null)
			{
					Toast.makeText(getApplicationContext(),"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			
			// Leaving for BloodBankScreen waits until OK is pressed, so the confirmation is always
			// seen.
			AlertDialog.Builder alert = new AlertDialog.Builder(BloodBankUpdateProfile.this);
			alert.setTitle("Information");
			alert.setMessage("Member deleted successfully");
			alert.setPositiveButton("OK",new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface di,int arg1) 
				{
					di.cancel();
					Intent intw = new Intent(BloodBankUpdateProfile.this,BloodBankScreen.class);
					finish();
					startActivity(intw);
				}
			});
			
			alert.show();
			
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pb = ProgressDialog.show(BloodBankUpdateProfile.this, null,"Loading.....");
		}
	}

	/**
	 * The system back key behaves like the screen's back button and returns to BloodBankScreen.
	 */
	@Override
	public void onBackPressed() 
    {
		Intent backpress = new Intent(BloodBankUpdateProfile.this,BloodBankScreen.class);
		finish();
		startActivity(backpress);
		
    }
	/**
	 * Draws each member as a radio button and makes sure a selected row exists: by default the
	 * last row, otherwise the row the user tapped. Drawing or tapping a checked row updates the
	 * activity's checked, bloodid and Gdata.personid.
	 */
	public class MyCustomAdapter extends ArrayAdapter<MemberList1> 
	{
		 private ArrayList<MemberList1> FileNeededList = new ArrayList<MemberList1>();
	            
		 @SuppressWarnings("unchecked")
		public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<MemberList1> stateList)
			{
			super(context, textViewResourceId, stateList);
			// getView reads rows from this copy by position, so it must hold the same order as the
			// list given to the superclass.
			this.FileNeededList.addAll(stateList);
			}
		/**
		 * Points to the button last drawn or tapped as checked; userSelected becomes true after
		 * the first tap on a different row and turns off the last-row default.
		 */
		private RadioButton mCurrentlyCheckedRB;
		private boolean userSelected=false;

		private class ViewHolder {
			RadioButton cb;
		}

		@Override
		public View getView( int position, View convertView,ViewGroup parent) 
		{
			
			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder;

			// Recycled rows reuse the RadioButton cached in the tag instead of searching the view
			// tree again.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.forbloodbankupdate, null);

				holder = new ViewHolder();
				holder.cb = (RadioButton) convertView.findViewById(R.id.CBX_BLOODBUPDT_NAMES);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MemberList1 fileNeededList = this.FileNeededList.get(position);
			holder.cb.setText(fileNeededList.getPERSON());
		
			
			// the last row starts out selected until the user picks another one, which then stays selected
			if (position == getCount()-1 && !userSelected || userSelected && fileNeededList.getPERSON().equals(checked)) {
                // && binds tighter than ||. For example, with 4 rows and no tap yet, only position
                // 3 is checked; with an empty list getCount()-1 is -1, so no row is checked and
                // checked stays empty.
                holder.cb.setChecked(true);
                mCurrentlyCheckedRB = holder.cb;
			} else {
				holder.cb.setChecked(false);
            }
			final ViewHolder holder1=holder;
			holder.cb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the row that is already selected only re-checks it and leaves the
					// selection fields unchanged.
					if (mCurrentlyCheckedRB != null) {
						if (mCurrentlyCheckedRB == null) {
							mCurrentlyCheckedRB = (RadioButton) v;
						}
						mCurrentlyCheckedRB.setChecked(true);
					}
					
					// Switching rows unchecks the previous button by hand, because each row's
					// RadioButton is separate and does not belong to a RadioGroup.
					if (mCurrentlyCheckedRB != v)
					{
						
						if (mCurrentlyCheckedRB != null) mCurrentlyCheckedRB.setChecked(false);
						((RadioButton) v).setChecked(true);
						mCurrentlyCheckedRB = (RadioButton) v;
						userSelected=true;
						
						checked= holder1.cb.getText().toString();	
						Log.d("selected check box",""+checked);
						// The loop has no break, so if two members share a name, the id of the
						// last one in the list is kept.
						for (int j = 0; j < p_name.size(); j++)
						{
							if((p_name.get(j)).equals(checked))
							{
								bloodid=p_id.get(j);	
								Gdata.personid=bloodid;
								Log.d("rrt",""+bloodid);
							}
						}
						
						
						}
				}
			});
			// Unchecked rows return early. Checked rows write their name and id on every draw,
			// which is how the default last row becomes the selection without a tap.
			if (!holder.cb.isChecked()) return convertView;
			checked= holder.cb.getText().toString();	
			Log.d("selected check box",""+checked);
			for (int j = 0; j < p_name.size(); j++)
			{
				if((p_name.get(j)).equals(checked))
				{
					bloodid=p_id.get(j);	
					Gdata.personid=bloodid;
					Log.d("rrt",""+bloodid);
				}
			}
			return convertView;

		}

	

	}
}
