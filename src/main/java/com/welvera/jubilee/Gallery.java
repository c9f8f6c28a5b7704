/*
 * Fetches the photo list for the category chosen on the Gallerys screen and shows one photo at a
 * time, with next and previous buttons to step through them. onCreate checks for a network and
 * starts FetchTaskUpdates1. Its background step stores the response body in Gdata.line, and
 * onPostExecute parses the "Gallery" array into adv_1, copies each PHOTO URL into imagearr and
 * shows the first one. The click listeners then move the shared index i through imagearr.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.core.ImageLoader1;
import com.welvera.jubilee.core.Touch;
import com.welvera.jubilee.dao.Gallery1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the images of the category whose ID is in Gdata.SELECTEDGALID. The index i always stays
 * between 0 and imagearr.size()-1 once images are loaded.
 */
public class Gallery extends Activity {
	Activity parent = this;
	Button about,contactus,healthtip,supportapatient;
	/**
	 * Position in imagearr of the photo on screen, shared by the next and previous listeners and
	 * starting at 0, which is also the photo onPostExecute shows first.
	 */
	int i=0;
	TextView name,age,message,title,location,posteddate;
	HealthTips.MyCustomAdapter dataAdapter = null;
	String ret = "", line = "";
	JSONArray contacts = null;
	/**
	 * Parsed ID/PHOTO entries from the response; onPostExecute reads their PHOTO values into
	 * imagearr.
	 */
	ArrayList<Gallery1> adv_1 = new ArrayList<Gallery1>();
	/**
	 * Stays empty until the fetch succeeds, so until then the next and previous buttons do
	 * nothing.
	 */
	ArrayList<String>imagearr= new ArrayList<String>();
	/**
	 * The frame and progress bar are made visible in onPreExecute and hidden again in
	 * onPostExecute, whatever the outcome.
	 */
	FrameLayout  fm_lay;
	ProgressBar pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery);
		fm_lay = (FrameLayout) findViewById(R.id.FRME_LAYOUT);
		 pb= (ProgressBar) findViewById(R.id.P_BAR);
		final ImageView patientimg=(ImageView) findViewById(R.id.imageViewsupport_gallery);
		patientimg.setScaleType(ImageView.ScaleType.CENTER);
		patientimg.setOnTouchListener(new Touch());
		LinearLayout next=(LinearLayout) findViewById(R.id.BTN_NEXT_gallery);
		LinearLayout previous=(LinearLayout) findViewById(R.id.BTN_PREVIOUS_gallery);
		// Without a reported connection no fetch starts, so imagearr stays empty and the screen
		// only shows the toast.
		if (hasConnection()) {
			Log.d("hai","hai");
			FetchTaskUpdates1 task = new FetchTaskUpdates1();
			task.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet Connectivity!!!",
					Toast.LENGTH_SHORT).show();
		}
		TextView tv = (TextView)findViewById(R.id.textView_marquee);
		Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.marquee);    	
		tv.startAnimation(startAnimation); 
		 Button tv2 = (Button)findViewById(R.id.btn_home_back);
		 tv2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent goback = new Intent(Gallery.this,About.class);
					// Calling finish removes this screen, so Back from About does not come back
					// here.
					finish();
					startActivity(goback);
				}
			});
		 
			 Button home= (Button)findViewById(R.id.btn_home);
			 home.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent homeINT = new Intent(Gallery.this,Home.class);
						finish();
						startActivity(homeINT);
					}
				});
			 
		 
		 
		 
		 
		 
			next.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With 3 photos and i at 2, i does not grow and photo 2 is loaded again.
					if(imagearr.size()>0){
						if(i<(imagearr.size()-1))
							i++;
						
						// An identity matrix and a new Touch listener give each photo a fresh view
						// state instead of the transform left from the previous one.
						patientimg.setImageMatrix(new Matrix());
						patientimg.setScaleType(ImageView.ScaleType.CENTER);
						patientimg.setOnTouchListener(new Touch());
						
						String image_url=imagearr.get(i).toString();
						ImageLoader1 imgLoader = new ImageLoader1(getBaseContext());
					    imgLoader.DisplayImage(image_url, patientimg);
					}
					
					
				}
			});
			previous.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if(imagearr.size()>0){
					// At i 0 the index stays 0, so the first photo is loaded again.
					if(i>=1)
						i--;
					
					patientimg.setImageMatrix(new Matrix());
					patientimg.setScaleType(ImageView.ScaleType.CENTER);
					patientimg.setOnTouchListener(new Touch());
					
					String image_url=imagearr.get(i).toString();
					ImageLoader1 imgLoader = new ImageLoader1(getBaseContext());
				    imgLoader.DisplayImage(image_url, patientimg);
					}
				
				}
			});
 
		
	}

	/**
	 * Returns true as soon as one check finds a connected network: Wi-Fi first, then the active
	 * network, then mobile. It returns false only when all three are null or disconnected.
	 */
	public boolean hasConnection() {
		ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null && wifiInfo.isConnected()) {
			Log.d("CON", "Wifi");
			return true;
		} else {
			NetworkInfo activeNetwork = conman.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				Log.d("CON", "Active");
				return true;
			} else {
				NetworkInfo nInfo = conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (nInfo != null && nInfo.isConnected()) {
					Log.d("CON", "Mobile");
					return true;
				} else {
					return false;
				}
			}
		}
	}
	/**
	 * Back returns to the category list instead of the previous activity on the stack, and this
	 * screen is finished.
	 */
	@Override
	public void onBackPressed() {
		
		Intent backpress = new Intent(this,Gallerys.class);
		finish();
		startActivity(backpress);
		
	}
	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> {
		TextView tv;
		ProgressBar pblarge;
		/**
		 * This initializer runs when the task is created in onCreate, after setContentView, so the
		 * view lookup finds the photo view.
		 */
		final ImageView patientimg=(ImageView) findViewById(R.id.imageViewsupport_gallery);
		@Override
		protected String doInBackground(String... urls) {
			try {
				// The category comes from Gdata.SELECTEDGALID, which Gallerys sets before it
				// starts this screen.
				String req = "http://gallery-service.example/Gallery/Getgalleryimages?category="+Gdata.SELECTEDGALID;
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					StringBuilder str = new StringBuilder();
					// The activity's line field is used as the read buffer and ends as null after
					// the loop. It is then replaced with the whole body, with the last appended
					// newline trimmed off.
					while ((line = rd.readLine()) != null) {					
						str.append(line + "\n");
					}
					line = str.toString().trim();
					
					Log.d("result", line);					
					// The body is handed to onPostExecute through the shared Gdata.line, not
					// through the return value, which is null unless the fetch failed.
					Gdata.line = line;
					Log.d("wrote................",line);
					
					
				} else {
					// Any status other than 200 returns a non-null result, and onPostExecute turns
					// it into a toast.
					return "Connection Error..";
				}
				} catch (Exception e) {
					return "Connection Error..";
				}
			// Null is the success signal that onPostExecute checks.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			pb.setVisibility(View.GONE);
			fm_lay.setVisibility(View.GONE);
			if (result != null) {
					Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT)
							.show();
					return;
			}
			try {
				// Gdata.line is also written by the category list; a failed fetch returns before
				// this, so it holds this fetch's answer here.
				JSONObject json = new JSONObject(Gdata.line);
				// A missing "Gallery", "ID" or "PHOTO" key throws and is only printed. Entries
				// parsed before the bad element stay in adv_1 and are still shown.
				contacts = json.getJSONArray("Gallery");
				for (int i = 0; i < contacts.length(); i++) {
					JSONObject c = contacts.getJSONObject(i);
					JSONObject score = contacts.getJSONObject(i);
					String ID = c.getString("ID");	  	
					String PHOTO = c.getString("PHOTO");	
					
				
					Gallery1 _states = new Gallery1(ID, PHOTO);
					adv_1.add(_states); 
					
					}
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}		
			// This copy runs outside the try, so a partial parse still fills imagearr.
			for(Gallery1 s1 : adv_1){
				
				imagearr.add(s1.getPHOTO().toString());
				
			}
			// An empty list leaves the view unchanged.
			if(imagearr.size()>0){
			String image_url=imagearr.get(0).toString();
			ImageLoader1 imgLoader = new ImageLoader1(getBaseContext());
		    imgLoader.DisplayImage(image_url, patientimg);
			}
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts, so the progress overlay is up
			// during the request.
			pb.setVisibility(View.VISIBLE);
			fm_lay.setVisibility(View.VISIBLE);
		}

	}
	
	
}
