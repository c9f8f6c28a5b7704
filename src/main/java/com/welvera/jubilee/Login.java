/*
 * Handles sign-in by mobile number and password, and sign-out, keeping the signed-in user's
 * details in the "com.welvera.jubilee" preferences. onCreate shows the current-user panel when a
 * stored username other than "0" or "" exists. The login button validates the inputs, asks for
 * confirmation when someone is already signed in, checks connectivity and starts
 * FetchTaskUpdates1. That task sends the credentials in a GET request and leaves the body in
 * Gdata.line. Its onPostExecute parses the "LOGIN" array, stores the profile fields, and restarts
 * either OurDoctors or this screen depending on Gdata.SIGN_IN_TAG. Sign-out writes "0" or false
 * back to the same keys.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.Login1;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends Activity {

	EditText usename, password;
	Button loginbtn;
	TextView part1,part2,forget_password,not_a_member,sign_out,registertxt;
	ImageView edit;
	LinearLayout ly;
	
	/**
	 * "0" is both the default when the key is absent and the value sign-out writes, so "0" and ""
	 * both mean nobody is signed in.
	 */
	String username_store = "";
	
	/**
	 * Captured on each login click and read later by the background task, so they hold whatever
	 * was typed at the moment of the last click.
	 */
	String username1="", password1="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		usename = (EditText) findViewById(R.id.edt_user_name);
		password = (EditText) findViewById(R.id.edt_password);
		loginbtn = (Button) findViewById(R.id.BTN_LOGIN);
		part1 = (TextView) findViewById(R.id.TXT_PART1);
		part2 = (TextView) findViewById(R.id.TXT_PART2);
		forget_password = (TextView) findViewById(R.id.TXT_FORGOT_PASSWORD);
		not_a_member = (TextView) findViewById(R.id.TXT_REGISTER_NOW);
		sign_out = (TextView) findViewById(R.id.TXT_SIGN_OUT);
		
		edit = (ImageView) findViewById(R.id.img_edit);
		
		ly = (LinearLayout)findViewById(R.id.ly1);
		
		username_store = getSharedPreferences("com.welvera.jubilee", MODE_PRIVATE).getString("username", "0");
		
		if(username_store.equals("0") || username_store.equals("")) {
			part1.setVisibility(View.INVISIBLE);
			part2.setVisibility(View.INVISIBLE);
			edit.setVisibility(View.INVISIBLE);
			// GONE removes the user panel from the layout, while the three views above are only
			// made INVISIBLE and keep their space.
			ly.setVisibility(View.GONE);
		}
		else {
			ly.setVisibility(View.VISIBLE);
			// Only the username text is set here; part2 and edit keep whatever visibility the
			// layout gives them.
			part1.setText(username_store);
		}
		
		TextView txtView_marquee = (TextView) findViewById(R.id.textView_marquee);
		Animation animation  = AnimationUtils.loadAnimation(this, R.anim.marquee);
		txtView_marquee.startAnimation(animation);
		
		Button btn_home_back = (Button) findViewById(R.id.btn_home_back);
		btn_home_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent backpress = new Intent(Login.this, Home.class);
				finish();
				startActivity(backpress);
			}
		});
		
		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent homeINT = new Intent(Login.this, Home.class);
				finish();
				startActivity(homeINT);
				
			}
		});
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent regint = new Intent(Login.this, Register.class);
				// Register is opened with this shared flag set to true here and to false from the
				// "not a member" link, which is the only difference between the two routes.
				Gdata.edit_login = true;
				finish();
				startActivity(regint);
				
			}
		});
	
		loginbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Read again at click time because sign-out on this same screen may have changed
				// it since onCreate.
				username_store = getSharedPreferences("com.welvera.jubilee", MODE_PRIVATE).getString("username", "0");
				username1 = usename.getText().toString();
				// the password is encoded where it goes into the query string
				password1 = password.getText().toString();
				
				// When someone is already signed in, a confirmation is shown first. The Yes path
				// checks only for empty inputs and does not apply the 10-character length check
				// used below.
				if(!username_store.equals("0") && !username_store.equals("")){
					AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
					alert.setTitle("Information");
					alert.setMessage("Are you sure, you want to logout the current user and login as a new user");
					alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.cancel();

							if (username1.equals(null) || username1.equals("") || password1.equals(null) || password1.equals("")) {
								AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
									alert.setTitle("Information");
									alert.setMessage("Inputs cannot be null");
									alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											dialog.cancel();
										}
									});
									alert.show();
								} else {
									if (hasConnection()) {
										Log.d("hai", "hai");
										FetchTaskUpdates1 task = new FetchTaskUpdates1();
										task.execute();
									} else {
										Toast.makeText(getApplicationContext(),
												"Please check your internet Connectivity!!!",
												Toast.LENGTH_SHORT).show();
									}
								}
						}
					});
					alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show();
				}
				else {
					
					if (username1.equals(null) || username1.equals("") || password1.equals(null) || password1.equals("")) {
						AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
							alert.setTitle("Information");
							alert.setMessage("Inputs cannot be null");
							alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
							});
							alert.show();
						} else {
							// Only the length is checked, and it must be exactly 10 characters:
							// "98765" is rejected, and digits are not verified.
							if(username1.length() != 10) {
								AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
								alert.setTitle("Information");
								alert.setMessage("Enter valid mobile number");
								alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.cancel();
									}
								});
								alert.show();
							}
							else {
								if (hasConnection()) {
									Log.d("hai", "hai");
									FetchTaskUpdates1 task = new FetchTaskUpdates1();
									task.execute();
								} else {
									Toast.makeText(getApplicationContext(),
											"Please check your internet Connectivity!!!",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
				}
				
				
				
				
				}

		});
	
		not_a_member.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent regint = new Intent(Login.this, Register.class);
				Gdata.edit_login = false;
				finish();
				startActivity(regint);
				
			}
		});

		forget_password.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent regint = new Intent(Login.this, ForgetPassword.class);
						finish();
						startActivity(regint);	
					}
				});
		
		sign_out.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("id", "0").commit();
				getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("username","0").commit();
				getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("skey", "0").commit();
				getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("email", "0").commit();
				getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("password", "0").commit();
				getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("mobile", "0").commit();
				getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("patientid", "0").commit();
				getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putBoolean("sdet", false).commit();
				
				ly.setVisibility(View.GONE);
				part1.setVisibility(View.INVISIBLE);
				part2.setVisibility(View.INVISIBLE);
				edit.setVisibility(View.INVISIBLE);
				
				AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
				alert.setTitle("Information");
				alert.setMessage("You have logout successfully");
				alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
				});
				alert.show();
				
			}
		});

	}
	
	/**
	 * Tries Wi-Fi, then the active network, then mobile. It returns false only when none of the
	 * three is connected.
	 */
	public boolean hasConnection() {
		boolean hasConn = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			Log.d("CON", "Wifi");
		} else {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				Log.d("CON", "Active");
			} else {
				NetworkInfo mobileNetwork = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileNetwork != null && mobileNetwork.isConnected()) {
					Log.d("CON", "Mobile");
				} else {
					hasConn = false;
				}
			}
		}

		return hasConn;
	}
	
	/**
	 * Always leaves for Home instead of returning to the previous screen.
	 */
	@Override
	public void onBackPressed() {
		   Intent backpress = new Intent(Login.this, Home.class);
		   finish();
           startActivity(backpress);
	}

	/**
	 * Holds each line as it is read, then the whole trimmed login response, which is also copied
	 * into Gdata.line.
	 */
	String line = "";

	/**
	 * Returns null on success and an error string on a non-200 status or any exception; the String
	 * parameters are not used.
	 */
	public class FetchTaskUpdates1 extends AsyncTask<String, Void, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so it is only valid when the
		 * task is started with execute.
		 */
		ProgressDialog pb;
		
		@Override
		protected String doInBackground(String... params) {
			String _url;

			try {

				_url = "http://hospital.example/MobileUser/LoginMobileUser?mobilenumber=" + Uri.encode(username1)
						+ "&password=" + Uri.encode(password1);

				HttpClient httpClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(_url);

				HttpResponse response = httpClient.execute(request);

				// Any status other than 200 is reported as a connection error without reading the
				// body.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					line = sb.toString().trim();
					Log.d("result", line);
					Gdata.line = line;
					
					Log.d("wrote................", line);

				} else {
					return "Connection Error..";
				}
			} catch (Exception connException) {
				return "Connection Error..";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the result is checked, so it closes on both success
			// and failure.
			pb.dismiss();
			if (result != null) {
					Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT).show();
					return;
			}
			
			ArrayList<Login1> list = new ArrayList<Login1>();
			try {
				
				JSONObject json = new JSONObject(Gdata.line);	
				// If "LOGIN" is missing, optString returns "" and new JSONArray("") throws. That
				// exception is caught below and only printed, so no message is shown.
				JSONArray login = new JSONArray(json.optString("LOGIN"));
				
				// An empty array is how a rejected login shows up; it leads to the "Incorrect
				// username or password" toast.
				if (login.length() > 0) {
					for (int i = 0; i < login.length(); i++) {
						JSONObject c = login.getJSONObject(i);
						Login1 t1 = new Login1();
				
						// Each entry overwrites the same keys, so the last entry's values are the
						// ones kept. The "id" stored here is what ListAllTokens sends as MU_id.
						getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("id", c.optString("PROFILEID")).commit();
						getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("username", c.optString("USERNAME")).commit();
						getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("skey", c.optString("SKEY")).commit();
						getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("email", c.optString("MAILID")).commit();
						// The typed password is stored with spaces replaced by "%20", so "ab cd"
						// is saved as "ab%20cd".
						getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("password", password1.replace(" ", "%20")).commit();
						getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("mobile", c.optString("MOBILENO")).commit();
						getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putString("patientid", c.optString("MUPATIENTID")).commit();
						
						// Set to true here and back to false on sign-out.
						getSharedPreferences("com.welvera.jubilee",MODE_PRIVATE).edit().putBoolean("sdet", true).commit();
						
					    String username_store = Login.this.getSharedPreferences("com.welvera.jubilee", MODE_PRIVATE).getString("username", "0");
					    
					    ly.setVisibility(View.VISIBLE);
					    part1.setVisibility(View.VISIBLE);
					    part2.setVisibility(View.VISIBLE);
					    edit.setVisibility(View.VISIBLE);
					    
						part1.setText(username_store);
						
						usename.setText("");
						password.setText("");
						
						// When the flag is set, the user goes on to OurDoctors; otherwise this
						// screen restarts so onCreate shows the new user panel. Both branches
						// clear the flag, so it applies to one login only.
						if(Gdata.SIGN_IN_TAG) {
							Intent intent = new Intent(Login.this,OurDoctors.class);
							Gdata.SIGN_IN_TAG = false;
							finish();
							startActivity(intent);
						}
						else {
							Intent intent = new Intent(Login.this,Login.class);
							Gdata.SIGN_IN_TAG = false;
							finish();
							startActivity(intent);
						}
					}

				}
			else {
				Toast.makeText(getBaseContext(), "Incorrect username or password", Toast.LENGTH_SHORT).show();
			}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Shows a blocking progress dialog on the main thread before the request begins.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pb = ProgressDialog.show(Login.this, null, "Loading.....");
		}
	}

}
