/*
 * Shows a list of administrative team members downloaded from a web service. onCreate checks
 * connectivity with hasConnection and, if a network is up, runs FetchTaskUpdates. That task shows
 * a progress overlay, performs an HTTP GET off the UI thread and stores the response text in the
 * shared Gdata.line. Back on the UI thread it hides the overlay, and on success displayListView
 * parses that text into Administrator1 objects and binds them through MyCustomAdapter, which shows
 * each member's name and post. Without a network only a toast appears and the list stays empty;
 * both back paths return to About.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.welvera.jubilee.dao.Administrator1;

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

public class AdministrativeTeam extends Activity {
	Activity parent =this;
	/**
	 * Serves as the read-loop variable during the download and afterwards holds the whole trimmed
	 * response body.
	 */
	String line = "";
	MyCustomAdapter dataAdapter = null;
	String ret=""; 
	FrameLayout fm_lay;
	 ProgressBar pb;

	 /**
	  * doInBackground returns null on success and an error string on failure, and onPostExecute
	  * relies on that convention rather than on any data in the result.
	  */
	 private class FetchTaskUpdates extends AsyncTask<String, Void, String> {
	 	ProgressBar pblarge;
	 	TextView tv;

	 	@Override
	 	protected String doInBackground(String... urls) {
	 	try
	 	{
	 	// Fixed endpoint. The body is expected to be JSON with an AdminTeams array, since that is
	 	// what displayListView reads.
	 	String req="http://hospital.example/AdminTeam/UpdateAdminTeam";
	 	HttpClient client = new DefaultHttpClient();
	 	HttpGet request = new HttpGet(req);
	 	HttpResponse response = client.execute(request);
	 	// Any status other than 200 counts as a failure and the body is not read, so Gdata.line
	 	// keeps whatever it held before.
	 	if(response.getStatusLine().getStatusCode()==200)
	 	{
	 		BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	 		StringBuilder str=new StringBuilder();
	 		// Each line is re-joined with a newline and the trailing one is trimmed afterwards;
	 		// for example, the lines "{" and "}" become "{\n}".
	 		while ((line = rd.readLine()) != null) {
	 			str.append(line+"\n");
	 		}
	 		line=str.toString().trim();
	 		Log.d("result",line);
	 		// Gdata.line is the hand-off to displayListView, which parses it on the UI thread
	 		// after this method returns.
	 		Gdata.line=line;
	 		Log.d("wrote................",line);
	 	}
	 	else
	 	{
	 		return "Connection Error..";
	 	}
	 	}catch(Exception r) {
	 		return "Connection Error..";
	 	}
	 	return null;
	 	}		
	 	@Override
	 	protected void onPostExecute(String result) {
	// A failed download returns its message, which is shown, and no list is built.
	pb.setVisibility(View.GONE);
	fm_lay.setVisibility(View.GONE);
	if (result != null) {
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
	 pb.setVisibility(View.VISIBLE);
	 fm_lay.setVisibility(View.VISIBLE);
	 	}
	 }
	 
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_administrative_team);
		  TextView tv = (TextView )findViewById(R.id.textView_marquee);
		  Button tv2=(Button)findViewById(R.id.txt_back);
		  tv2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent goback=new Intent(parent,About.class);
					finish();
					startActivity(goback);
				}
			});
			Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.marquee);
			tv.startAnimation(startAnimation);
			// These views must be found before the task is started below, because onPreExecute
			// makes them visible immediately.
			fm_lay=(FrameLayout)findViewById(R.id.FRME_LAYOUT);
			
			pb = (ProgressBar) findViewById(R.id.P_BAR); 
		    if(hasConnection())
	        {
   FetchTaskUpdates task=new FetchTaskUpdates();
  // doInBackground never reads this array; it only satisfies the varargs signature of execute.
  task.execute(new String[1]);
	        }
	        else
	        {
	            Toast.makeText(getApplicationContext(),"Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();
	        }
	}

	//get and display data using custom list
	private void displayListView() throws JSONException {
    	// Parses the shared text rather than a value passed in, so it must run only after a
    	// successful download has written Gdata.line.
    	JSONObject json = new JSONObject(Gdata.line);
		contacts = json.getJSONArray("AdminTeams");
		//list of administrators
        ArrayList<Administrator1> stateList = new ArrayList<Administrator1>();
        for(int i=0;i<contacts.length();i++)
        {
        	JSONObject c = contacts.getJSONObject(i);
        	JSONObject jjkl=contacts.getJSONObject(i);
        	// Each entry must have ID, NAME and POST keys, because getString throws on a missing
        	// one and abandons the whole list.
        	Administrator1 _states = new Administrator1(c.getString("ID"), c.getString("NAME"), c.getString("POST"));
        	
        	stateList.add(_states);
        	} 
        //create an ArrayAdaptar from the list
        dataAdapter = new MyCustomAdapter(this,
             R.layout.foradministration, stateList);
        ListView listView = (ListView) findViewById(R.id.ALL_DR_ADMINISTRATIVE_TEAM);
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
        	@Override
	        public void onItemClick(AdapterView<?> parent, View view,
	            int position, long id) {
	          Administrator1 states = (Administrator1) parent.getItemAtPosition(position);
	        }
        });
    }
      
    /**
     * getView reads rows from this adapter's own copy of the list, while the row count comes from
     * the list given to ArrayAdapter. The two must therefore stay in step; here neither changes
     * after construction.
     */
    public class MyCustomAdapter extends ArrayAdapter<Administrator1> {
 	   private ArrayList<Administrator1> FileNeededList;
     
 	private class ViewHolder {
         TextView haelthtip;
         TextView haelthtip2;
         }

     public MyCustomAdapter(Context context, int textViewResourceId,
             ArrayList<Administrator1> FileNeededList) {
         super(context, textViewResourceId, FileNeededList);
         this.FileNeededList = new ArrayList<Administrator1>();
         this.FileNeededList.addAll(FileNeededList);
         
     }
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder = null;
         
         Log.v("ConvertView", String.valueOf(position));
         // A row is inflated only when no recycled view is offered. Its TextViews are cached in a
         // ViewHolder stored as the tag, so recycled rows skip findViewById. The Ivory background
         // is applied only at inflation.
         if (convertView == null) {
             LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             convertView = vi.inflate(R.layout.foradministration, null);
             convertView.setBackgroundResource(R.color.Ivory);
             holder = new ViewHolder();
             holder.haelthtip = (TextView) convertView.findViewById(R.id.admin_name);
             holder.haelthtip2 = (TextView) convertView.findViewById(R.id.admin_post);

             convertView.setTag(holder);
         } else {
             holder = (ViewHolder) convertView.getTag();
         }
 Typeface tf;
 tf = Typeface.createFromAsset(getAssets(), "ml-ttkarthika-normal.ttf");
         
         // This local name shadows the field. Position indexes the adapter's copy and runs from 0
         // to the row count minus one.
         Administrator1 FileNeededList = this.FileNeededList.get(position);
        
         holder.haelthtip.setText(FileNeededList.getNAME());
         holder.haelthtip2.setText(FileNeededList.getPOST());
         return convertView;         
     }
     }
    
    
    
  	JSONArray contacts = null;

  /**
   * Checks Wi-Fi, then the active network, then mobile, and returns true at the first one that
   * reports connected, or false if none does. The mobile check is reached only when neither of the
   * first two is connected. Only a local network connection is tested, not whether the service
   * host can be reached.
   */
  public boolean hasConnection() 
{ 
         // create object for ConnectivityManager class
            //which gives all Info about network
           ConnectivityManager cm = 
            (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
   
      // Check for network connections
            NetworkInfo wifiNetwork = 
            cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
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
    
            NetworkInfo mobileNetwork = 
            cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
             if (mobileNetwork != null && mobileNetwork.isConnected()) 
         {
                 Log.d("CON","Mobile");
                   return true;
         }
         
           return false;
  	}
  	@Override
	public void onBackPressed() {
  		// Mirrors the on-screen back button by starting About fresh and finishing this activity,
  		// since About finished itself when it opened this screen.
  		Intent backpress=new Intent(parent, About.class); 
		finish();
		startActivity(backpress);
  	}
      
}
