/*
 * Shows a feedback form whose category spinner is filled from the server, then submits the form as
 * query parameters of an HTTP GET. onCreate starts FetchTaskUpdates, which downloads the category
 * list in the background. Its onPostExecute parses the JSON into two parallel lists, one of names
 * for the spinner and one of IDs, and the spinner listener keeps indexx set to the chosen ID. The
 * send click encodes the four fields, requires all of them, and starts FetchTaskUpdateswe, which
 * returns to Home when the server answers "True". Each task hands its response body from the
 * background thread to onPostExecute through the static Gdata.line, and signals success with a
 * null result.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.Category1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBack extends Activity
{
	/**
	 * Gets an adapter only after the category download succeeds, so until then no selection is
	 * made and indexx stays "".
	 */
	Spinner category;
	EditText name;
	EditText phone;
	EditText email;
	EditText comments;
	
	Button savecmnt;
	TextView warning;
	
	 ProgressBar pb;
	 FrameLayout fm_lay;
	 
	 /**
	  * Both background tasks use this as their readLine buffer and then store the trimmed response
	  * body in it, off the UI thread.
	  */
	 String line="";
	 /**
	  * The ID at the spinner's current position in categories1, sent as the category parameter.
	  */
	 String indexx="";
	 
	 /**
	  * URL-encoded copies of the form fields, set on each send click before FetchTaskUpdateswe
	  * starts and read by its background thread.
	  */
	 String name1,phone1,email1,comments1; 
    
	 /**
	  * Parallel to categories1: entry i of each comes from the same JSON element. For
	  * [{"ID":"3","NAME":"Service"}], categories becomes ["Service"], categories1 becomes ["3"],
	  * and picking position 0 sets indexx to "3".
	  */
	 ArrayList<String> categories =new ArrayList<String>();
	 ArrayList<String> categories1 =new ArrayList<String>();
	 
	 
	 
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
	   	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_feed_back);
	 
	        fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
	        pb = (ProgressBar) findViewById(R.id.P_BAR);
	     
	        name=(EditText)findViewById(R.id.ED_FB_NAME);
	        phone=(EditText)findViewById(R.id.ED_FB_PHONE);
	        email=(EditText)findViewById(R.id.ED_FB_MAIL);
	        comments=(EditText)findViewById(R.id.ED_FB_CMNTS);
	        
	        savecmnt=(Button)findViewById(R.id.BTN_FB_SEND);
	        
	        warning=(TextView)findViewById(R.id.TXT_FB_MAND);
	        
	        category=(Spinner)findViewById(R.id.SPN_FB_CAT);
	        
	        // Without a reported connection the category task never runs, and the spinner stays
	        // without an adapter.
	        if (hasConnection()) 
				{
		        	FeedBack.FetchTaskUpdates task = new FeedBack.FetchTaskUpdates();
					task.execute(new String[1]);
				} 
	        else 
				{					
					Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
				}
	        
	        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					int selection=parent.getSelectedItemPosition();
					
					category.setSelection(selection);
					
					// Works only because categories and categories1 are filled in the same order
					// and have the same length.
					indexx=categories1.get(selection);
					Log.d("bloodgroupid", ""+indexx);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
					
				}
			});
	        
	        
	      		savecmnt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						 // values are encoded for use as query parameters
						 name1 =Uri.encode(name.getText().toString());
						 phone1 =Uri.encode(phone.getText().toString());
						 email1 =Uri.encode(email.getText().toString());
						 comments1 =Uri.encode(comments.getText().toString());
						 
						 // Reassigning the literal "" matters because the check below uses !=,
						 // which compares references and is false only for that same interned
						 // literal.
						 if(name1.equals(null)||name1.equals(""))
							 name1="";
						 if(phone1.equals(null)||phone1.equals(""))
							 phone1="";
						 
						 if(email1.equals(null)||email1.equals(""))
							 email1="";
				
						 if(comments1.equals(null)||comments1.equals(""))
							 comments1="";
						 
						 // All four fields must be non-empty. A field holding only a space is
						 // encoded to "%20", so it counts as filled.
						 if(name1!=""&&phone1!=""&&email1!=""&&comments1!="")
							 
						 {
							 warning.setText("");
							 
							 // Connectivity is checked again at send time, since it may have
							 // changed since the categories were loaded.
							 if(hasConnection())
								{
									new FeedBack.FetchTaskUpdateswe().execute(new String[1]);
								}
								else
								{
									Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
								}
							
								 
						 } 
						 else
						 {
							 // Any empty field shows this dialog. OK only closes it and leaves the
							 // form as it was.
							 AlertDialog.Builder alert = new AlertDialog.Builder(FeedBack.this);
				                alert.setTitle("Information");
				                alert.setMessage("All the fields are mandatory to fill");
				                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				                    @Override
				                    public void onClick(DialogInterface di, int which)
				                    {
				                    	di.cancel();	
				                    }
				                });
				                alert.show();
						 }
							 
						 
						
					}
				});
	      		
	      		// This button and the back button below both finish this screen and open Home.
	      		Button home = (Button) findViewById(R.id.btn_home);
	            home.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v)
	                {
	                    Intent homeINT = new Intent(FeedBack.this, Home.class);
	                    finish();
	        			startActivity(homeINT);    }
	            });

	      		
	      		Button tv2 = (Button) findViewById(R.id.btn_home_back);
	            tv2.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v)
	                {
	                    Intent backpress = new Intent(FeedBack.this, Home.class);
	                    finish();
	        			startActivity(backpress);	                }
	            });

	 }
	 
		/**
		 * Checks the Wi-Fi network, then the active network, then the mobile network, and returns
		 * true at the first one that is connected, logging which one it was. It returns false only
		 * when all three are null or not connected.
		 */
		public boolean hasConnection() {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetwork != null && wifiNetwork.isConnected()) {
				Log.d("CON", "Wifi");
				return true;
			}

			NetworkInfo mNetwork = cm.getActiveNetworkInfo();
			if (mNetwork != null && mNetwork.isConnected()) {
				Log.d("CON", "Active");
				return true;
			}

			NetworkInfo m3gNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (m3gNetwork != null && m3gNetwork.isConnected()) {
				Log.d("CON", "Mobile");
				return true;
			}

			return false;
		}
		
		@Override
		public void onBackPressed() 
		{
			super.onBackPressed();
			 Intent bac = new Intent(FeedBack.this, Home.class);
			 finish();
				startActivity(bac);	
		
		}

/**
 * The input array passed to execute is ignored. A null result means success and a non-null string
 * means an error. The body travels through Gdata.line, not through the return value.
 */
private class FetchTaskUpdates extends AsyncTask<String, Void, String> {

		

		TextView tv;

		@Override
		protected String doInBackground(String... urls) {

			try {
				
				Log.d("first","gg"+Gdata.SELECTEDDOCTORID+" "+Gdata.BOOKINGDATE);
				String	req = "http://appserver.example/Feedback/ListAllCategory";
			    
					HttpClient client = new DefaultHttpClient();

					HttpGet request = new HttpGet(req);

					HttpResponse response = client.execute(request);
					int statusCode = response.getStatusLine().getStatusCode();

					// Only a 200 response is read. Any other status, or any exception, returns the
					// error string.
					if (statusCode == HttpStatus.SC_OK) {

						BufferedReader rd = new BufferedReader(
								new InputStreamReader(response.getEntity()
										.getContent()));
						StringBuilder str = new StringBuilder();
						// Each line gets a "\n" appended, and the trim afterwards drops the last
						// newline and any surrounding whitespace.
						while ((line =  rd.readLine()) != null)
						 {

							str.append(line + "\n");
						}

						 line = str.toString().trim();

						Gdata.line = line;
						Log.d("result", line);

						Log.d("wrote................", line);
						Log.d("line", ""+ line);
						Gdata.line = line;
					

					}

					else {

						return "Connection Error..";
					}
				 
			} catch (Exception e) {
				return "Connection Error..";
			}
			     // Null tells onPostExecute that Gdata.line holds a fresh response.
			     return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			// Hides the loading overlay that onPreExecute showed, whether the request succeeded or
			// failed.
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			if (result != null) {
						Toast.makeText(getApplicationContext(),
								"Connection Error..", Toast.LENGTH_SHORT).show();
						return;
			}

			
			ArrayList<Category1> idlist = new ArrayList<Category1>();
    		
  		  try{
  			  // The expected shape is an object whose "Category" value is an array. If that key is
  			  // missing, optString gives "", new JSONArray("") throws, the catch only logs it, and
  			  // both lists stay empty.
  			  JSONObject json = new JSONObject(Gdata.line);
  			  
		  		 JSONArray jsonArray = new JSONArray(json.optString("Category"));
  			  
		  	 for (int i = 0; i < jsonArray.length(); i++)
         	   {
         		   JSONObject jsonObject = jsonArray.getJSONObject(i);  
         		                      
         	           
		   			   // getString throws when an element lacks ID or NAME, which ends the loop
		   			   // and keeps the entries added before that element.
		   			   Category1 ci=new Category1(
			   					jsonObject.getString("ID"),
			   					jsonObject.getString("NAME")
			   					);
		   	        categories.add(jsonObject.optString("NAME"));
		   	        categories1.add(jsonObject.optString("ID"));
		   	        
         	   } 

  		  }catch (Exception e) {
  		  	e.printStackTrace();
  		  }
		  	
		  	// The adapter is set even when the lists are empty. With a non-empty list the
		  	// spinner's first item becomes selected, which sets indexx.
		  	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FeedBack.this,
	                android.R.layout.simple_spinner_item, categories);
	                    dataAdapter
	                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                    category.setAdapter(dataAdapter);
			
			}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay covers the form while the categories load.
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
		}
	}


/**
 * Submits the feedback using the same null-for-success convention and the same Gdata.line hand-off
 * as the category task.
 */
private class FetchTaskUpdateswe extends AsyncTask<String, Void, String> {

	/**
	 * Hides the outer ProgressBar pb inside this class. It is created in onPreExecute and
	 * dismissed in onPostExecute.
	 */
	ProgressDialog pb;

	TextView tv;

	@Override
	protected String doInBackground(String... urls) {

		try {
			
			Log.d("first","gg"+Gdata.SELECTEDDOCTORID+" "+Gdata.BOOKINGDATE);
			// The field values were already encoded at click time, so they are concatenated here
			// as they are. Only indexx is not encoded.
			String	req = "http://appserver.example/Feedback/AddFeedback?category="+indexx+"&&name="+name1+"&&email="+email1+"&&mobile="+phone1+"&&remarks="+comments1;
				HttpClient client = new DefaultHttpClient();

				HttpGet request = new HttpGet(req);

				HttpResponse response = client.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == HttpStatus.SC_OK) {

					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder str = new StringBuilder();
					while ((line =  rd.readLine()) != null)
					 {

						str.append(line + "\n");
					}

					 line = str.toString().trim();

					
					Log.d("result", line);

					Log.d("wrote................", line);
					Log.d("line", ""+ line);
					Gdata.line = line;

				}

				else {

					return "Connection Error..";
				}
			 
		} catch (Exception e) {
			return "Connection Error..";
		}
		     return null;
	}

	@Override
	protected void onPostExecute(String result) {
		
		// Dismissed before any branch runs, so the dialog closes on success and on error alike.
		pb.dismiss();
		
		if (result != null)
			{
					Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT).show();
			}
		else if(Gdata.line.equalsIgnoreCase("True"))
			{
			
			    // Reached only when the trimmed body equals "True" ignoring case. "true" succeeds;
			    // "True." does not.
			    Toast.makeText(getBaseContext(), "Successfully sent", Toast.LENGTH_SHORT).show();
			    Intent bac = new Intent(FeedBack.this, Home.class);
       			 finish();
       				startActivity(bac);	
       				
			}
			else
			{
				// Any other 200 response, including an empty body, ends here and keeps the form on
				// screen.
				Toast.makeText(getBaseContext(), "Error sending", Toast.LENGTH_SHORT).show();
			}
		
		}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so pb exists when onPostExecute dismisses
		// it.
		pb = ProgressDialog.show(FeedBack.this,null,"Loading.....");
	}
}
}
