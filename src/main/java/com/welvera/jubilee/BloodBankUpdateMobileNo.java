/*
 * Looks up a blood-bank member by mobile number and opens the profile-update screen when the
 * server answers with data. Tapping the next button reads the typed number and checks connectivity
 * with hasConnection. If a network is up, it starts FetchTaskUpdates1, which sends an HTTP GET off
 * the UI thread and stores the trimmed response body in the shared static Gdata.line.
 * onPostExecute then reads Gdata.line to pick between an error toast and BloodBankUpdateProfile.
 * The home button, back button and back key each finish this screen before starting the next one.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BloodBankUpdateMobileNo extends Activity 
{
	EditText mobnum;
	Button nextt;
	/**
	 * line is reused by the task, first as the read-loop variable and then for the trimmed body.
	 * mobnum1 holds the number captured at click time.
	 */
	String line="",mobnum1;
@Override
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_blood_bank_update_mobile_no);
	
	mobnum=(EditText)findViewById(R.id.EDT_BLD_UPDT_MOB_MOB);
	nextt=(Button)findViewById(R.id.BTN_BLD_UPDT_MOB_NXT);
	TextView txt = (TextView) findViewById(R.id.TXT_UPDATE);
	// Gdata.bloodbankupdatemanage must be non-null here. Only the exact value "manage" changes the
	// header; any other value keeps the layout's own text.
	if(Gdata.bloodbankupdatemanage.equals("manage"))
	{
		txt.setText("MANAGE ACCOUNT");
	}
	
	nextt.setOnClickListener(new View.OnClickListener()
	{

		@Override
		public void onClick(View v) 
		{
			// The text is copied on the UI thread because doInBackground builds its URL from
			// mobnum1, not from the EditText.
			mobnum1=mobnum.getText().toString();
			if(hasConnection())
			{
				Log.d("hai","hai");
				FetchTaskUpdates1 task = new FetchTaskUpdates1();
		         // doInBackground ignores this argument array.
		         task.execute(new String[1]);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
			}
		}
	});
	
	
	Button home=(Button)findViewById(R.id.btn_home);
    home.setOnClickListener(new View.OnClickListener() 
    {     
    public void onClick(View v) {
                 Intent homeINT=new Intent(BloodBankUpdateMobileNo.this,Home.class);
                 // Finishing first keeps this screen out of the back stack beneath Home.
                 finish();
                 startActivity(homeINT);
    	               }
    });
    
    Button tv2 =(Button)findViewById(R.id.btn_home_back);
    tv2.setOnClickListener(new View.OnClickListener() {
             
      public void onClick(View v) {

                 Intent backpress=new Intent(BloodBankUpdateMobileNo.this,BloodBankScreen.class);
                 finish();
                 startActivity(backpress);

    	               }
    });
}

//Networking function

public boolean hasConnection() 
{         
   ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);       
   boolean connected = false;    
   // Checks run in order: Wi-Fi, then the active network, then mobile. The first connected one
   // sets true. If all are null or disconnected, the result is false. For example, with Wi-Fi off
   // and mobile data on, the active-network check succeeds and the mobile check is never reached.
   NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
   if (wifiNetwork != null && wifiNetwork.isConnected())
   {       
       connected = true;       
       Log.d("CON", "Wifi");      
   } else
   {     
       NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
       if (activeNetwork != null && activeNetwork.isConnected()) 
       {
    	   connected = true;
           Log.d("CON", "Active");
        } 
         else 
        {
          NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
          if (mobile != null && mobile.isConnected()) 
          {
             connected = true;
             Log.d("CON", "Mobile");
          } 
        }
   }
   return connected; 
}

@Override
public void onBackPressed() 
{
		// The back key does the same as the on-screen back button and reopens BloodBankScreen.
		Intent backpress=new Intent(BloodBankUpdateMobileNo.this,BloodBankScreen.class);
		finish();
		startActivity(backpress);
	
}

//AsyncTask functions
public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> 
 {
  final TextView title = (TextView) findViewById(R.id.textView_CAREER_TITLE);    
  final TextView description = (TextView) findViewById(R.id.textViewCAREER_DESCRIPTION);
  ProgressDialog pb;
  TextView tv;
  @Override
  protected String doInBackground(String... urls) 
 {
    try {
    	// The number is URL-encoded as UTF-8 so it stays intact in the query. For example, "+91
    	// 98" becomes "%2B91+98".
    	String req = "http://members.example/BloodBank/GetMemebersList?Mobile="+URLEncoder.encode(mobnum1, "UTF-8");
    	 HttpClient httpClient = new DefaultHttpClient();
         HttpGet httpGet = new HttpGet(req);

         HttpResponse response = httpClient.execute(httpGet);

         int statusCode = response.getStatusLine().getStatusCode();

         if(statusCode ==HttpStatus.SC_OK) {
			           		BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
   				            StringBuilder str = new StringBuilder();
   				            while ((line = rd.readLine()) != null) {
   								// Appends server response to string
   								str.append(line + "\n");
   							}
   				            // Each line gets a newline appended, and trim removes the trailing
   				            // one, so a body of "0\n" ends as "0".
   				            line = str.toString().trim();
		      				Log.d("result", line);
		      				Log.d("wrote................", line);
		      				// Gdata.line is set only on a 200 response. Other statuses and
		      				// exceptions return early and leave its old value in place.
		      				Gdata.line = line;
			           		}
		     else
		     {
		    	 return "Connection Error..";
		     }
		 
	} catch (Exception e) {
		// a failure returns its message, which onPostExecute shows
		return "Connection Error..";
	}
    // Null tells onPostExecute that the request succeeded and Gdata.line holds this response.
    return null;
  }
 @Override
protected void onPostExecute(String result) 
{
	 // pb is created in onPreExecute, which runs on the UI thread before doInBackground, so it is
	 // set by now.
	 pb.dismiss();
	 if(result != null)
	 {
		    	 Toast.makeText(getApplicationContext(), "Connection Error..", Toast.LENGTH_SHORT).show();
	 }
	 else if(Gdata.line.equals("") || Gdata.line.equals("0"))
	 {
		 	Toast.makeText(getApplicationContext(), "Error processing....", Toast.LENGTH_LONG).show();
	 }
	 else
	 {
		 Intent succ = new Intent(BloodBankUpdateMobileNo.this,BloodBankUpdateProfile.class);
	 	 finish();
	 	 startActivity(succ);
	 }
}
 @Override
protected void onPreExecute() {      
	  super.onPreExecute();
	  pb = ProgressDialog.show(BloodBankUpdateMobileNo.this,null,"Loading.....");
}
}



}
