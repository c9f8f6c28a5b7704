/*
 * Shows a blood donor form that either registers a new donor or, when Gdata.bloodbankupdatemanage
 * is "manage", edits an existing one with the mobile number locked. onCreate fills the blood group
 * spinner from the JSON in Gdata.line1 and, in edit mode, prefills the fields from the JSON in
 * Gdata.line. The register button copies the fields into String fields, validates them and starts
 * one of two AsyncTasks, which send the values as a GET query. The tasks hand the server reply to
 * onPostExecute through Gdata.line and keep a new member id in Gdata.addnewmid. Each way off the
 * screen finishes this activity and starts the next one explicitly.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.BloodBank1;
import com.welvera.jubilee.dao.MemberDetails1;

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
import org.json.JSONObject;

public class BloodBank extends Activity
{
	/**
	 * Values copied from the EditTexts on each register click. The background tasks read these
	 * fields rather than the views, so they must be set before a task starts.
	 */
	TextView mandtory;String age1;String mail1;String name1,mobnum1,landnum1,local1,address1,pinc1,bloodgroup1,gender1;
	EditText name,mobnum,landnum,local,address,pinc,age,mail;
	/**
	 * indexx holds the server ID of the chosen blood group, and canContinue records whether the
	 * last non-empty mobile number passed the length check. line is reused as the read buffer by
	 * both tasks.
	 */
	String line = "";Spinner bloodgroup,gender;String indexx = "";boolean canContinue = false;ArrayAdapter<String> dataAdapter;
	final String []genders={"Male","Female"};
	Button register;
	/**
	 * bloodgroups and bloodgroups1 are parallel lists: position i in both comes from the same JSON
	 * entry. The names are shown in the spinner and the IDs are sent to the server.
	 */
	ArrayList <String>bloodgroups=new ArrayList<String>();
	ArrayList <String>bloodgroups1=new ArrayList<String>();
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blood_bank);
		name=(EditText)findViewById(R.id.EDTXT_NAME_BLOOD);
		mobnum=(EditText)findViewById(R.id.EDTXT_PHONE_BLOODBANK);
		landnum=(EditText)findViewById(R.id.EDTXT_LPHONE_BLOODBANK);
		local=(EditText)findViewById(R.id.EDTXT_LOCALITY_BLOODBANK);
		address=(EditText)findViewById(R.id.EDTXT_ADDRESS_BLOODBANK);
		pinc=(EditText)findViewById(R.id.EDTXT_PINCODE_BLOODBANK);
		mandtory=(TextView)findViewById(R.id.TXT_BLOOD_MANDATORY);
		register=(Button)findViewById(R.id.BTN_BLOODBANK);
		bloodgroup=(Spinner)findViewById(R.id.SPN_BLOODGROUP);
		gender=(Spinner)findViewById(R.id.SPN_BLD_ADD_GENDER1);
		age=(EditText)findViewById(R.id.ED_BLD_ADD_AGE1);
		mail=(EditText)findViewById(R.id.EDTXT_EMAIL_BLOODBANK);
		
		// In edit mode the mobile number can't be typed into, since the update request identifies
		// the member by Gdata.personid and sends no mobile number.
		if(Gdata.bloodbankupdatemanage.equals("manage"))
		{
			mobnum.setKeyListener(null);
			register.setText("Save");
		}
		
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		Animation mAnimation = AnimationUtils.loadAnimation(this,R.anim.marquee);
		tv.startAnimation(mAnimation);
		
		try
		{
			  JSONObject json = new JSONObject(Gdata.line1); 
		  // optString returns the value's text, so this parses whether "BloodGroup" holds a JSON
		  // array or a string containing one.
		  JSONArray jsonArray = new JSONArray(json.optString("BloodGroup"));
		  
		  for(int i = 0; i < jsonArray.length(); i++)
		  {
			  JSONObject jsonObject = jsonArray.getJSONObject(i);
			  BloodBank1 id = new BloodBank1(jsonObject.getString("ID"),jsonObject.getString("NAME"));
			  // Both adds come after both getString calls, so a missing key throws before either
			  // list grows, and the two lists keep the same length.
			  bloodgroups.add(jsonObject.optString("NAME"));
			  bloodgroups1.add(jsonObject.optString("ID"));
		  }
		}
		catch(Exception e)
		{
				// On a parse error the lists keep whatever entries were read before it, possibly
				// none, and the spinner shows only those.
				e.printStackTrace();
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, bloodgroups);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bloodgroup.setAdapter(dataAdapter);
		
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, genders);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gender.setAdapter(dataAdapter2);
		
		// Prefill runs after both adapters are set, because setSelection can only pick positions
		// that already exist in the adapter.
		if(Gdata.bloodbankupdatemanage.equals("manage"))
		{
			try
			{
					  JSONObject json = new JSONObject(Gdata.line); 
				  JSONArray jsonArray = new JSONArray(json.optString("MemberDetails "));
				  
				  for(int i = 0; i < jsonArray.length(); i++)
				  {
					  JSONObject jsonObject = jsonArray.getJSONObject(i);
					  MemberDetails1 id = new MemberDetails1(jsonObject.getString("ID"),jsonObject.getString("BLOOD"),jsonObject.getString("GENDER"),jsonObject.getString("PERSON"),jsonObject.getString("AGE"),jsonObject.getString("MOBILE"),jsonObject.getString("LANDLINE"),jsonObject.getString("ADDRESS"),jsonObject.getString("LOCATION"),jsonObject.getString("PINCODE"),jsonObject.getString("EMAIL"));
						  name.setText(jsonObject.optString("PERSON"));
						  mobnum.setText(jsonObject.optString("MOBILE"));
						  landnum.setText(jsonObject.optString("LANDLINE"));
						  local.setText(jsonObject.optString("LOCATION"));
						  address.setText(jsonObject.optString("ADDRESS"));
						  pinc.setText(jsonObject.optString("PINCODE"));
						  age.setText(jsonObject.optString("AGE"));
						  mail.setText(jsonObject.optString("EMAIL"));
						  // Server gender code: "1" is Male (position 0), "0" is Female (position 1)
						  String gender_pos=jsonObject.optString("GENDER").toString();
						  Log.d("gender",""+gender_pos);
						  // Any other gender value leaves the spinner on its default position 0,
						  // Male.
						  if(gender_pos.equals("0"))
						  {
							  gender.setSelection(1);
						  }
						  else if(gender_pos.equals("1"))
						  {
							  gender.setSelection(0);
						  }
						  // Map the server's blood group ID to its spinner position
						  String blood_id=jsonObject.optString("BLOOD").toString();
						  Log.d("blood group",""+blood_id);
						  // IDs not listed here leave the spinner on position 0. Each position
						  // only matches if the entries in Gdata.line1 come in this same order.
						  if(blood_id.equals("1"))
						  {
							  bloodgroup.setSelection(0);
						  }
						  else if(blood_id.equals("8"))
						  {
							  bloodgroup.setSelection(1);
						  }
						  else if(blood_id.equals("9"))
						  {
							  bloodgroup.setSelection(2);
						  }
						  else if(blood_id.equals("10"))
						  {
							  bloodgroup.setSelection(3);
						  }
						  else if(blood_id.equals("11"))
						  {
							  bloodgroup.setSelection(4);
						  }
						  else if(blood_id.equals("12"))
						  {
							  bloodgroup.setSelection(5);
						  }
						  else if(blood_id.equals("13"))
						  {
							  bloodgroup.setSelection(6);
						  }
						  
				  }
			}
			catch(Exception e)
			{
					e.printStackTrace();
			}
		}
		bloodgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The position indexes bloodgroups1 to pick the ID that goes into the request. For
				// example, position 1 gives the ID of the second entry read from Gdata.line1.
				int selection=arg0.getSelectedItemPosition();
				bloodgroup.setSelection(selection);
				indexx = bloodgroups1.get(selection);
				Log.d("bloodgroupid",""+indexx);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});
		
		register.setOnClickListener(new View.OnClickListener()
		{

			

			@Override
			public void onClick(View arg0)
			{
				name1=name.getText().toString();
				mobnum1=mobnum.getText().toString();
				landnum1=landnum.getText().toString();
				local1=local.getText().toString();
				address1=address.getText().toString();
				pinc1=pinc.getText().toString();
				mail1=mail.getText().toString();
				age1=age.getText().toString();
				// An empty field stays an empty string, which enc turns into an empty query value,
				// so optional fields are still sent.
				if(name1.equals(null)||name1.equals(""))
				{
					name1="";
				}
				if(mobnum1.equals(null)||mobnum1.equals(""))
				{
					mobnum1="";
				}
				if(landnum1.equals(null)||landnum1.equals(""))
				{
					landnum1="";
				}
				if(local1.equals(null)||local1.equals(""))
				{
					local1="";
				}
				if(address1.equals(null)||address1.equals(""))
				{
					address1="";
				}
				if(pinc1.equals(null)||pinc1.equals(""))
				{
					pinc1="";
				}
				if(mail1.equals(null)||mail1.equals(""))
				{
					mail1="";
				}
				if(age1.equals(null)||age1.equals(""))
				{
					age1="";
				}
				// Gender goes to the server as "1" for Male and "0" otherwise, the same codes edit
				// mode reads back when it sets the spinner.
				if(gender.getSelectedItem().toString().trim().equals("Male"))
				{
					Gdata.gender1="1";
				}
				else
				{
					Gdata.gender1="0";
				}
				
				// canContinue is only recomputed for a non-empty mobile number. An empty one fails
				// the mandatory check below, so a value left over from an earlier click is never
				// acted on.
				if(!mobnum1.equals(""))
				{
					// For example, "98765" has 5 characters, so the alert is shown and no request
					// is sent, even when name and age are filled.
					if(mobnum1.length()==10)
					{
						canContinue=true;
					}
					else
					{
						canContinue=false;
						final AlertDialog.Builder   alert   =   new   AlertDialog.Builder(BloodBank.this);
				        alert.setTitle("Invalid Input!!");
				        alert.setMessage("Enter a valid Mobile Number");
				        alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
				        {
				          public void onClick(DialogInterface di,int arg1){
				            
				            di.cancel();
				          }
				        });
				        alert.show();
				        
					}
				}
				// When name or age is also empty, this second alert appears in addition to the
				// mobile number alert.
				if(!(name1.equals(""))&&!(mobnum1.equals(""))&&!(age1.equals("")))
				{
					if(canContinue)
					{
						if(Gdata.bloodbankupdatemanage.equals("manage"))
						{
							if(hasConnection())
							{ 
								FetchTaskUpdates_edited task_edt = new FetchTaskUpdates_edited();
								// The String array argument is ignored by doInBackground, which
								// reads the copied field values instead.
								task_edt.execute(new String[1]);
							}
							else
							{
							     Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							if(hasConnection())
							{ 
								FetchTaskUpdateswe task = new FetchTaskUpdateswe();
								task.execute(new String[1]);
							}
							else
							{
							     Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				else
				{
					final AlertDialog.Builder   alert   =   new   AlertDialog.Builder(BloodBank.this);
			        alert.setTitle("Invalid Input!!");
			        alert.setMessage("Name,Mobile Number and Age are mandatory to fill");
			        alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
			        {
			          public void onClick(DialogInterface di,int arg1){
			            
			            di.cancel();
			          }
			        });
			        alert.show();
			        
				}
				
			}

			
			
		});
		// Back button returns to BloodBankScreen, finishing this activity first so it leaves the
		// back stack.
		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override public void onClick(View v) 
			{
				Intent i = new Intent(BloodBank.this, BloodBankScreen.class);
				BloodBank.this.finish();
				startActivity(i);
			}
		});
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override public void onClick(View v) 
			{
				Intent homeINT = new Intent(BloodBank.this, Home.class);
				BloodBank.this.finish();
				startActivity(homeINT);
			}
		});
	}
	/**
	 * Checks Wi-Fi first, then the active network, then mobile data. It returns true if any of
	 * them reports connected and false only when all three fail, logging which one matched.
	 */
	public boolean hasConnection()
	{
		boolean bReturn = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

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
		NetworkInfo mobile =cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && mobile.isConnected()) 
		{
		            Log.d("CON", "Mobile");
		} 
		else 
		{
		bReturn = false;
		       }
		  }
		 }
		return bReturn;
	}
	private static String enc(String value) throws UnsupportedEncodingException
	{
		// URLEncoder writes a space as "+" and a literal plus as "%2B", so this replace only
		// changes spaces. For example, "New Town" becomes "New%20Town".
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}
	/**
	 * Sends the edited fields to UpdateMemberDetails for Gdata.personid. It returns null on
	 * success, with the reply in Gdata.line, and an error string otherwise.
	 */
	private class FetchTaskUpdates_edited extends AsyncTask <String, Void, String>
	{
		
			TextView tv;
		    ProgressDialog pb;
		   
			@Override
			protected String doInBackground(String... urls)
			{
				try 
				{
					// Cleared first so that a failed request never leaves an earlier reply for
					// onPostExecute to read.
					Gdata.line="";
					Log.d("first","gg"+Gdata.SELECTEDDOCTORID+" "+Gdata.BOOKINGDATE);
					String req = "http://donorapp.example/BloodBank/UpdateMemberDetails?PersonID=" + Gdata.personid + "&&Landline=" +enc(landnum1)+"&&Address="+enc(address1)+"&&Location="+enc(local1)+"&&Pincode="+enc(pinc1)+"&&Email="+enc(mail1)+"&&Person="+enc(name1)+"&&Age="+enc(age1)+"&&Gender="+Gdata.gender1+"&&Bloodgroup="+enc(indexx);
					Log.d("req",""+req);
					HttpClient client = new DefaultHttpClient();
					HttpGet request = new HttpGet(req);
					HttpResponse response = client.execute(request);
					// Any status other than 200, or any exception, yields the error string, which
					// onPostExecute shows as a toast before stopping.
					if (response.getStatusLine().getStatusCode() == 200) 
					{
	
					   BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	
					   StringBuilder str = new StringBuilder();
					   while ((line = rd.readLine()) != null) 
					   {
						   str.append(line + "\n");
					   }
					   // Lines are joined with newlines and then trimmed, so a one-line reply such
					   // as "False" compares equal in onPostExecute.
					   line = str.toString().trim();
					   Gdata.line=line;
					   Log.d("result", line);
					   
					Log.d("wrote................", line);
					   Log.d("line",""+line);
					   Gdata.line=line;
					}
					else
					{
						  return "Connection Error..";
					}
				}
				catch (Exception exception) 
				{
					return "Connection Error..";
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) 
			{
				// pb is created in onPreExecute, which runs before doInBackground, so it always
				// exists here, on the error path too.
				pb.dismiss();
				if (result != null)
				{
						  Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
						  return;
				}
				// The reply decides the outcome. "False" or empty means failure and
				// "DuplicateEntry" means a mobile number clash. Any other text is taken as the
				// member id and kept in Gdata.addnewmid.
				if(Gdata.line.equals("False")||Gdata.line.equals(""))
				{
					Toast.makeText(getApplicationContext(),"Saving not successfull", Toast.LENGTH_LONG).show();
					
				}
				else if(Gdata.line.equals("DuplicateEntry"))
				{
					Toast.makeText(getApplicationContext(),"Already registered with same Mobile Number", Toast.LENGTH_LONG).show();
				}
				else
				{
					Gdata.addnewmid=Gdata.line;
					final AlertDialog.Builder   alert   =   new   AlertDialog.Builder(BloodBank.this);
			        alert.setTitle("Information");
			        alert.setMessage("Member updated successfully");
			        alert.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			          public void onClick(DialogInterface di,int arg1){
			            
			            di.cancel();
			            // The screen is only left after the user confirms with OK. On the failure
			            // and duplicate paths the form stays open for another try.
			            Intent mint=new Intent(BloodBank.this, BloodBankScreen.class);
						BloodBank.this.finish();
						startActivity(mint);
			          }
			        });
			        alert.show();
					
				}
				
			}
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				pb = ProgressDialog.show(BloodBank.this, null,"Loading.....");
				
			}
	}
	
	
	/**
	 * Same flow as FetchTaskUpdates_edited, but it calls AddBloodDonars with the mobile number
	 * instead of a person id, and on success it leads to BloodBankAddMember.
	 */
	private class FetchTaskUpdateswe extends AsyncTask <String, Void, String>
	{
		
			TextView tv;
		    ProgressDialog pb;
		   
			@Override
			protected String doInBackground(String... urls)
			{
				try 
				{
					// Cleared for the same reason as in the update task, so an empty reply is
					// reported as a failed registration.
					Gdata.line="";
					Log.d("first","gg"+Gdata.SELECTEDDOCTORID+" "+Gdata.BOOKINGDATE);
					String req = "http://donorapp.example/BloodBank/AddBloodDonars?Mobile=" + enc(mobnum1) + "&&Landline=" +enc(landnum1)+"&&Address="+enc(address1)+"&&Location="+enc(local1)+"&&Pincode="+enc(pinc1)+"&&Email="+enc(mail1)+"&&Person="+enc(name1)+"&&Age="+enc(age1)+"&&Gender="+Gdata.gender1+"&&Bloodgroup="+enc(indexx);
					Log.d("req",""+req);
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
					   Gdata.line=line;
					   Log.d("result", line);
					   
					Log.d("wrote................", line);
					   Log.d("line",""+line);
					   Gdata.line=line;
					}
					else
					{
						  return "Connection Error..";
					}
				}
				catch (Exception exception) 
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
						  Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
						  return;
				}
				if(Gdata.line.equals("False")||Gdata.line.equals(""))
				{
					Toast.makeText(getApplicationContext(),"Registration failed", Toast.LENGTH_LONG).show();
					
				}
				else if(Gdata.line.equals("DuplicateEntry"))
				{
					Toast.makeText(getApplicationContext(),"Already registered with same Mobile Number", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Kept here so that BloodBankAddMember, which is started after OK, can read
					// the new member's id.
					Gdata.addnewmid=Gdata.line;
					final AlertDialog.Builder   alert   =   new   AlertDialog.Builder(BloodBank.this);
			        alert.setTitle("Information");
			        alert.setMessage("Member added successfully");
			        alert.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			          public void onClick(DialogInterface di,int arg1){
			            
			            di.cancel();
			            Intent intw=new Intent(BloodBank.this, BloodBankAddMember.class);
						BloodBank.this.finish();
						startActivity(intw);
			          }
			        });
			        alert.show();
					
				}
				
			}
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				pb = ProgressDialog.show(BloodBank.this, null,"Loading.....");
				
			}
	}
	/**
	 * Back navigation always returns to BloodBankScreen instead of whatever screen came before,
	 * with this activity finished.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();
		Intent backpress = new Intent(BloodBank.this,BloodBankScreen.class);
		BloodBank.this.finish();
		startActivity(backpress);

		
	}

}
