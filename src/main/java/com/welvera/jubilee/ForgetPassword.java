/*
 * Asks for a 10-character mobile number and sends it to a forgot-password endpoint in an HTTP GET.
 * The send click validates the input and starts FetchTaskUpdates1, which stores the response body
 * in the static Gdata.line and returns null on success. onPostExecute shows that body as a dialog
 * message. On OK, three exact replies lead to Login, two failure replies close the dialog, and for
 * any other text the listener does nothing.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ForgetPassword extends Activity {
	/**
	 * The text in this field is checked as a mobile number and sent as the mobilenumber parameter.
	 */
	EditText email;
	Button send;
	
	/**
	 * Raw text copied on each click and read by the background task, which encodes it when
	 * building the URL.
	 */
	String email1="";
	
	/**
	 * Used as the readLine buffer and then as the trimmed response body, written on the background
	 * thread.
	 */
	String line="";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	   	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_forget_password);
	 
	        send = (Button) findViewById(R.id.BTN_LOGIN);
	        email = (EditText) findViewById(R.id.edt_EMAIL_ID);
	        
	        TextView tv = (TextView) findViewById(R.id.textView_marquee); 
	        Animation animation = AnimationUtils.loadAnimation(this, R.anim.marquee);
	        tv.startAnimation(animation);
	        
	      
	      	// Back goes to Login and Home goes to Home, and each one finishes this screen first.
	      	Button tv2 = (Button) findViewById(R.id.btn_home_back);
      		tv2.setOnClickListener(new View.OnClickListener() 
      		{
			
      			@Override
      			public void onClick(View v)
      			{
      				Intent backpress = new Intent(ForgetPassword.this, Login.class);
      				finish();
      	        	startActivity(backpress);
      				
      			}
      		});
	       
	        Button home = (Button) findViewById(R.id.btn_home);
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    Intent homeINT = new Intent(ForgetPassword.this, Home.class);
                    finish();
        			startActivity(homeINT);    }
            });

	    	send.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					// Checked in order: empty text, then length other than 10, then connectivity.
					// "98765" and "98765 43210" (11 characters) both get the mobile number dialog.
					// Any 10 characters, letters included, pass.
					email1 = email.getText().toString();
					
					 if (email1.equals(null)||email1.equals(""))
		        	   {
		        		   AlertDialog.Builder alert = new AlertDialog.Builder(ForgetPassword.this);
				 	            alert.setTitle("Information");
				 	            alert.setMessage("Inputs cannot be null");

				 	            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				 	                
				 	                @Override
				 	                public void onClick(DialogInterface di, int which)
				 	                {
				 	                	di.cancel();
				 	                        
				 	                }
				 	            });
				 	            alert.show();
		        	   }
					 else if(email1.length() !=10)
		        	   {
		        		   AlertDialog.Builder alert = new AlertDialog.Builder(ForgetPassword.this);
				 	            alert.setTitle("Information");
				 	            alert.setMessage("Enter valid mobile number");

				 	            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				 	                
				 	                @Override
				 	                public void onClick(DialogInterface di, int which)
				 	                {
				 	                	di.cancel();
				 	                        
				 	                }
				 	            });
				 	            alert.show();
		        	   }
					 else
					 {
						 // The request starts only when a network reports itself connected.
						 // Otherwise a toast is shown and nothing is sent.
						 if (hasConnection()) 
							{
								Log.d("hai", "hai");
								ForgetPassword.FetchTaskUpdates1 task = new ForgetPassword.FetchTaskUpdates1();
								task.execute(new String[1]);
							} 
							else
							{					
								Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
							}
					 }
					 
					 
					
				}
			});
	        
	        
	
	}
	
	/**
	 * Returns true at the first connected network, checking Wi-Fi, then the active network, then
	 * mobile. It returns false when none is connected.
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
	
	/**
	 * Opens Login instead of calling super, so back always leads to the login screen.
	 */
	@Override
	public void onBackPressed() {
		Intent backpress = new Intent(ForgetPassword.this, Login.class);
		finish();
    	startActivity(backpress);
	}
	
	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> {

		ProgressDialog pb;

		@Override
		protected String doInBackground(String... urls) {

			try {
				
					// The input is encoded here because email1 holds the raw text.
					String	req = "http://appserver.example/MobileUser/Forgot?mobilenumber="+Uri.encode(email1);
				    
						HttpClient client = new DefaultHttpClient();

						HttpGet request = new HttpGet(req);

						HttpResponse response = client.execute(request);
						int statusCode = response.getStatusLine().getStatusCode();

						// Any status other than 200, or any exception, makes onPostExecute show
						// "Connection Error.." instead of a server message.
						if (statusCode == HttpStatus.SC_OK) {

							BufferedReader rd = new BufferedReader(
									new InputStreamReader(response.getEntity()
											.getContent()));
							StringBuilder str = new StringBuilder();
							while ((line =  rd.readLine()) != null)
							 {

								str.append(line + "\n");
							}

							 // Trimming removes the last appended newline, so the exact-match
							 // comparisons below can succeed.
							 line = str.toString().trim();

							
							Log.d("result", line);
							Gdata.line=line;

							Log.d("wrote................", line);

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
			
			// The progress dialog from onPreExecute is closed before either branch runs.
			pb.dismiss();
			if (result != null) {
							Toast.makeText(getApplicationContext(),
									"Connection Error..", Toast.LENGTH_SHORT).show();
							return;
			}
			
			AlertDialog.Builder alert = new AlertDialog.Builder(ForgetPassword.this);
          alert.setTitle("Information");
          // Shows the server's reply text exactly as received.
          alert.setMessage(Gdata.line);
          alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

             

			@Override
              public void onClick(DialogInterface di, int which)
              {
				// Comparisons ignore case but otherwise need the exact text. The
				// unregistered-number reply also returns the user to Login.
				if(Gdata.line.equalsIgnoreCase("Your login details are Delivered to the mobile number") || Gdata.line.equalsIgnoreCase("Your login details are sent to the mobile number") || Gdata.line.equalsIgnoreCase("The mobile number is not registered"))
				{
					Intent i1 = new Intent(ForgetPassword.this, Login.class);
                	finish();
                	startActivity(i1);
				}
				
				else if (Gdata.line.equalsIgnoreCase("Message not sent.Plz try again") || Gdata.line.equalsIgnoreCase("Message not sent. Some error has occured."))
				{
					// Only closes the dialog, leaving the entered number in place so the user can
					// send again.
					di.cancel();
				}
				
                  
              }
          });
          alert.show();
			
			
			}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created before the background work starts, so onPostExecute can always dismiss it.
			pb = ProgressDialog.show(ForgetPassword.this,null,"Loading.....");
		}
	}
}
