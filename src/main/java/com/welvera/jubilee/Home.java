/*
 * Runs the app's home screen. On creation it reads the stored sign-in flag to decide which sign-in
 * or sign-out controls show, loads a bundled HTML page into a WebView, and stores the device id in
 * CommonUtilities. When a network is up, it also registers with GCM and listens for message
 * broadcasts. Most buttons finish this activity and open another screen. Viewing tokens needs the
 * stored flag, and logging out overwrites the saved account values. onDestroy cancels any pending
 * server registration and unregisters the receiver.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.welvera.jubilee.core.AlertDialogManager;
import com.welvera.jubilee.core.CommonUtilities;
import com.welvera.jubilee.core.ConnectionDetector;
import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.core.ServerUtilities;
import com.welvera.jubilee.core.WakeLocker;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Home extends Activity{

	Button about,contactus,patientservice,newss,supportapatient,healthtip,login,logout,getAppointment,patientsearch,feedback,viewTokens;
	TextView txt_about;
	/**
	 * The anonymous click listeners below use this as the outer activity, both for building
	 * intents and for calling finish.
	 */
	Activity parent=this;
	ImageView iv;
	String line="";
	/**
	 * Holds the last text read by readFromFile. Because it is a field, a failed later read returns
	 * the earlier text, or the empty string if nothing was read yet.
	 */
	String ret ="";
	ConnectionDetector cd;
	ImageView im_sign_in,im_signout;
	Boolean statusb=false;
	/**
	 * Mirrors the "sdet" preference. It is read once in onCreate and set to false by the logout
	 * handler, so the view-tokens check follows a logout made on this screen.
	 */
	Boolean login_status=false;
	 ArrayList<String> status1 = new ArrayList<String>();
	AlertDialogManager alert = new AlertDialogManager();
	
	//gcm part......................
	 AsyncTask<Void, Void, Void> mRegisterTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		TextView tv = (TextView)findViewById(R.id.textView_marquee);
		Animation an = AnimationUtils.loadAnimation(this, R.anim.marquee);
		tv.startAnimation(an);
		cd = new ConnectionDetector(getApplicationContext());
		// The "sdet" boolean in the app's private preferences is the sign-in flag. If the key is
		// absent, it defaults to false, so a fresh install starts signed out.
		login_status=getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).getBoolean("sdet", false);
		iv=(ImageView) findViewById(R.id.img_jubilee);
		about=(Button) findViewById(R.id.BTN_ABOUT);
		contactus=(Button) findViewById(R.id.BTN_CONTACT_US);
		supportapatient=(Button) findViewById(R.id.BTN_SUUPORT_PATIENT);
		healthtip=(Button) findViewById(R.id.BTN_HEALTH);
		patientservice=(Button) findViewById(R.id.BTN_SERVICE);
		login=(Button) findViewById(R.id.BTN_LOGIN);
		
		getAppointment=(Button)findViewById(R.id.BTN_SEC_GET_APPOINTMENT);
		viewTokens=(Button)findViewById(R.id.BTN_SEC_VIEW_TOKENS);
		patientsearch=(Button)findViewById(R.id.BTN_SEC_PATENT_SEARCH);
		feedback=(Button)findViewById(R.id.BTN_FEEDBACK);
		newss=(Button)findViewById(R.id.BTN_NEWS);
		logout=(Button)findViewById(R.id.BTN_LOGOUT);
		im_sign_in=(ImageView)findViewById(R.id.img_v_signin);
		im_signout=(ImageView)findViewById(R.id.img_v_signout);
		
		// Exactly one of the two pairs stays visible: sign-in button and icon when signed out,
		// sign-out button and icon when signed in.
		if(login_status)
		{
			login.setVisibility(View.GONE);
			im_sign_in.setVisibility(View.GONE);
		}
		else
		{
			logout.setVisibility(View.GONE);
			im_signout.setVisibility(View.GONE);
		}
		
		WebView news = (WebView)findViewById(R.id.webViewfrontpage);
		
		WebSettings webSettings = news.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing URLs
		// to another app.
		news.setWebViewClient(new WebViewClient());

		String Url = "file:///android_asset/aboutfrontpage.html";
		news.loadUrl(Url);
		
		TelephonyManager telephonyManager  = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// The id is stored in a shared static field for other classes to read. getDeviceId needs
		// the phone-state permission.
		CommonUtilities.TELEPHONE_ID = telephonyManager.getDeviceId();
		Log.d("imei",""+CommonUtilities.TELEPHONE_ID);
		// GCM registration
		
		if(hasConnection())
		{
		// Both checks throw if the device cannot use GCM or the manifest lacks the required
		// declarations, so they run before any registration call.
		GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.welvera.jubilee.core.DISPLAY_MESSAGE"));
        final String regId = GCMRegistrar.getRegistrationId(this);

        // An empty id means the device has no GCM registration yet. register returns at once, so
        // no id is available in this method.
        if (regId.equals(""))
        {
          GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } 
        else if (!GCMRegistrar.isRegisteredOnServer(this))
        {
        	  final Context context = this;
              mRegisterTask = new AsyncTask<Void, Void, Void>() {

                  @Override
                  protected Void doInBackground(Void... params) {

                      ServerUtilities.register(context, regId);

                      return null;
                  }

                  @Override
                  protected void onPostExecute(Void result) {
                      mRegisterTask = null;
                  }

              };
              // Each null is one of the Void parameters, which doInBackground ignores.
              mRegisterTask.execute(null, null, null);
        }
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please check your internet Connectivity!!!", Toast.LENGTH_SHORT).show();	
		}
		
		about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent aboutINT=new Intent(parent,About.class);
				// finish only schedules this activity's teardown, so startActivity still works on
				// the next line. Every navigation button below follows the same finish-then-start
				// pattern, so Home is not left on the back stack.
				parent.finish();
				startActivity(aboutINT);
			}
		});
		contactus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent contactINT=new Intent(parent,ContactUs.class);
				parent.finish();
				startActivity(contactINT);
			}
		});
		supportapatient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent supportINT=new Intent(parent,SupportAApatient.class);
				parent.finish();
				startActivity(supportINT);
			}
		});
		healthtip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent supportINT=new Intent(parent,HealthTips.class);
				parent.finish();
				startActivity(supportINT);
			}
		});
		patientservice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent pserINT=new Intent(parent,PatientServices.class);
				parent.finish();
				startActivity(pserINT);
			}
		});
		
		patientsearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent searchINT=new Intent(parent,PatientSearchActivityScreen.class);
				parent.finish();
				startActivity(searchINT);
			}
		});
		
		feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent feedINT=new Intent(parent,FeedBack.class);
				parent.finish();
				startActivity(feedINT);
			}
		});
		
		newss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent newsINT=new Intent(parent,News.class);
				parent.finish();
				startActivity(newsINT);
			}
		});
		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent newsINT=new Intent(parent,Login.class);
				parent.finish();
				startActivity(newsINT);
			}
		});
		
		getAppointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent apoinINT=new Intent(parent,Departments.class);
				// Unlike the other buttons, this one also sets two static Gdata flags to true
				// before leaving. Being static, they stay set after this activity is gone.
				Gdata.tohome=true;
				Gdata.doctors=true;
				parent.finish();
				startActivity(apoinINT);
			}
		});
		
		viewTokens.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The field is checked at click time, so a logout made earlier on this screen also
				// blocks access here.
				if(login_status)
				{
					Intent tokenINT=new Intent(parent,ListAllTokens.class);
					parent.finish();
					startActivity(tokenINT);
				}
				else
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(Home.this);
                    alert.setTitle("Information");
                    alert.setMessage("You must sign in first");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int arg1) {
                            di.cancel();
                        }
                    });
                    alert.show();
				}
			}
		});
		
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				// Each account value is overwritten with "0" and committed separately, giving
				// seven synchronous disk writes. The "sdet" flag is cleared last, after all the
				// stored fields.
				getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).edit().putString("id","0").commit();
				getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).edit().putString("username","0").commit();
				getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).edit().putString("skey","0").commit();
				getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).edit().putString("email","0").commit();	
				getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).edit().putString("password","0").commit();
				getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).edit().putString("mobile","0").commit();
				getSharedPreferences("com.welvera.jubilee", Context.MODE_PRIVATE).edit().putBoolean("sdet",false).commit();
				login_status=false;
				
				 AlertDialog.Builder alert = new AlertDialog.Builder(Home.this);
	                alert.setTitle("Information");
	                alert.setMessage("You have logout successfully");
	                // The controls are swapped only in this OK handler. If the dialog is dismissed
	                // another way, the sign-out controls stay visible until the screen is rebuilt,
	                // even though the flag is already false.
	                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface di, int arg1) {
	                        di.cancel();
	                        login.setVisibility(View.VISIBLE);
	                        im_sign_in.setVisibility(View.VISIBLE);
	                        logout.setVisibility(View.GONE);
	        				im_signout.setVisibility(View.GONE);
	                    }
	                });
	                alert.show();
				
				
			}
		});
	}
	
	/**
	 * Tries Wi-Fi, then the active network, then mobile data, and stops at the first one that is
	 * connected. For example, with Wi-Fi off and mobile data on, it usually returns true in the
	 * active-network branch and logs "Active". It returns false only when all three lookups are
	 * null or disconnected.
	 */
	public boolean hasConnection()
	{
		boolean con = false; 
		 ConnectivityManager cm = 
			 (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE); 
			 NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
			 if (wifiNetwork != null && wifiNetwork.isConnected()) 
			 { 
			  con=true; 
			  Log.d("CON","Wifi"); 
			 } 
			 else 
			 { 
			  NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); 
			  if (activeNetwork != null && activeNetwork.isConnected()) 
			  { 
			   con=true; 
			   Log.d("CON","Active"); 
			  } 
			  else 
			  { 
			   NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
			   if (mobile != null && mobile.isConnected()) 
				{ 
				   con=true; 
				   Log.d("CON","Mobile"); 
				} 
				else 
				{ 
				   con=false; 
				} 
			  } 
			} 
			return con;
	}
	
	public void writeToFilesupportapatient(String data) {
	
	}
	
	/**
	 * MODE_PRIVATE replaces any existing "healthtips.txt" with data. A write failure is only
	 * logged, and the caller gets no signal.
	 */
	private void writeToFilehealthtips(String data) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("healthtips.txt", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		} 
	}
	
	/**
	 * Reads "filelist.txt" line by line and joins the lines with no separator, so lines "a" and
	 * "b" give "ab". A missing or unreadable file is only logged, and the method returns the ret
	 * field unchanged.
	 */
	private String readFromFile() {

        

        try {
                InputStream inputStream = openFileInput("filelist.txt");

                if ( inputStream != null ) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    while ( (receiveString = bufferedReader.readLine()) != null ) 
                    {
                        stringBuilder.append(receiveString);
                    }

                    inputStream.close();
                    ret = stringBuilder.toString();
                    Log.d("ret",ret);
                }
            }
         catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
}
	
	// to clear gcm
	@Override
    protected void onDestroy() {
        if (mRegisterTask != null) {
            // Passing true interrupts the background thread if the registration is still running.
            mRegisterTask.cancel(true);
        }
        // Both calls share one try block, so if unregistering fails the GCMRegistrar.onDestroy
        // call is skipped too. super.onDestroy still runs after the catch in either case.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }
        super.onDestroy();
    }

	/**
	 * Handles broadcasts with the action "com.welvera.jubilee.core.DISPLAY_MESSAGE". It expects
	 * extras to be present, because getExtras is dereferenced directly. It reads the "message"
	 * extra, then acquires and immediately releases a wake lock through WakeLocker.
	 */
	private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());
             
            // Releasing wake lock
            WakeLocker.release();
        }
    };
}
