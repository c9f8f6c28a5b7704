/*
 * Offers two ways to find a patient: one button opens the PatientSearch screen, and the other
 * looks up the typed ID on the server. For the ID lookup, the ID is first checked for being empty,
 * then the network is checked, and then FetchTaskUpdates1 is run. That task stores the response
 * body in Gdata.line and, on success, replaces this screen with PatientDetails. The typed ID
 * reaches the task through the patient_id1 field, which the click handler sets before calling
 * execute. The home buttons and the back key all finish this screen and open Home.
 */
package com.welvera.jubilee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class PatientSearchActivityScreen extends Activity {
	/**
	 * patient_id1 holds the ID read on click for the background task; line is reused first for
	 * each line read and then for the whole trimmed body.
	 */
	String patient_id1="",line="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_patient_search_activity_screen);
        Button patient_s=(Button) findViewById(R.id.BTN_DOCTOR_TIMINGS);
        Button patient_id=(Button) findViewById(R.id.BTN_DOCTOR_AVAILABILITY);
        final EditText edt_patient_id=(EditText) findViewById(R.id.edt_id);
        TextView tv = (TextView) findViewById(R.id.textView_marquee);
	    Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.marquee);
	    tv.startAnimation(startAnimation);
	    Button tv2 = (Button) findViewById(R.id.btn_home_back);
	    tv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent backpress=new Intent(PatientSearchActivityScreen.this,Home.class);
				finish();
				startActivity(backpress);
			}
		});
	    Button home = (Button) findViewById(R.id.btn_home);
	    home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent homeINT=new Intent(PatientSearchActivityScreen.this,Home.class);
				finish();
				startActivity(homeINT);
			}
		});
        patient_s.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// This path clears boolean_p before opening PatientSearch, while a successful ID
				// lookup sets it to true.
				Gdata.boolean_p=false;
				Intent i=new Intent(PatientSearchActivityScreen.this,PatientSearch.class);
				finish();
				startActivity(i);
				
			}
		});
        
        patient_id.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				patient_id1=edt_patient_id.getText().toString();
				// An empty field shows a dialog and sends no request; text made only of spaces is
				// not empty here and is sent as it is.
				if(patient_id1.equals("") || patient_id1.equals(null))
				{
					
					AlertDialog.Builder alert = new AlertDialog.Builder(PatientSearchActivityScreen.this);
					alert.setTitle("Information");
					alert.setMessage("Inputs cannot be null");
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
					    public void onClick(DialogInterface di, int which)
					    {
						di.cancel();
					    }
					});
					alert.show();
				}
				
		
			
				else
				{
					if(hasConnection())
		   	     {
		   	    	Log.d("hai","hai");
		   	    	FetchTaskUpdates1 task= new FetchTaskUpdates1();
		   		     task.execute();
		   		    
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
	 * Checks Wi-Fi, then the active network, then mobile, and returns true at the first one that
	 * is connected, logging which one matched; it returns false only when all three are missing or
	 * disconnected.
	 */
	public boolean hasConnection(){
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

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
    return false;}
	
	
	@Override
	public void onBackPressed() {
		Intent backpress=new Intent(this,Home.class);
		finish();
		startActivity(backpress);
		
	}
	
/**
 * Inner class so it can read patient_id1 and start activities; a null result means success and any
 * non-null string means failure.
 */
public class FetchTaskUpdates1 extends AsyncTask<String, Void, String>{
 	    ProgressDialog pb;
 	    
 	   @Override
	    protected void onPreExecute(){
	    	super.onPreExecute();
	    	 // The dialog blocks input during the request and is dismissed in onPostExecute
	    	 // whether the lookup succeeded or failed.
	    	 pb=ProgressDialog.show(PatientSearchActivityScreen.this, null,
		"Loading.....");
	    	
	    	  
	    }@Override
		protected String doInBackground(String... arg0) {
			
			try
			{
				
				// The ID is URL-encoded as UTF-8 so characters such as spaces or & stay inside the
				// query value; for example "A 12" is sent as "A+12".
				String req = "http://hospital-server.example/Patients/PatientSearchId?patientid="+URLEncoder.encode(patient_id1, "UTF-8");
				
				    HttpClient client = new DefaultHttpClient();
					HttpGet request = new HttpGet(req);

				    HttpResponse response = client.execute(request);

				   
				    // Only status 200 has its body read; any other status, and any exception while
				    // building, sending or reading the request, gives the error string.
				    if(response.getStatusLine().getStatusCode()==200)
				    {
					
				    	BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				    	StringBuilder sb = new StringBuilder();
		                    // Lines are joined with newlines and then trimmed, so lines "{" and
		                    // "}" become "{\n}" with no trailing newline.
		                    while ((line = rd.readLine()) != null)  
		                    	{
		                    		sb.append(line + "\n");	
		                    	}
		                line = sb.toString().trim();
		                Log.d("result", line);
		                
		                // A 200 reply with an empty body stores an empty string and still counts
		                // as success.
		                Gdata.line = line;
		                Log.d("wrote................", line);
				    }					   
				    else
				    {
				    	return "Connection Error..";
				    }

			}
			catch(Exception e)
			{
				return "Connection Error..";
			}
			
		
			
	return null;
			}
		protected void onPostExecute(String result){
		
		
				pb.dismiss();
		// On failure only a toast is shown, and this screen stays open so the ID can be retried.
		if (result != null) {
				    	Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
				    	return;
		}
		Gdata.boolean_p=true;
		
				Intent i=new Intent(PatientSearchActivityScreen.this,PatientDetails.class);
				finish();
				startActivity(i);
			
		
		}
		

 	    
 	 
	}


}
