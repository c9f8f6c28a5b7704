/*
 * Shows the contact screen and rotates an advertisement image fetched from a web service. When a
 * network is available, onCreate starts FetchTaskUpdates. It downloads the advertisement list into
 * Gdata.line off the main thread, then parses the "Advertisement" array into parallel lists of
 * photo URLs and titles. A thread then waits two seconds, passes the image at index Gdata.j to
 * ImageLoader1, and advances Gdata.j. Because Gdata.j is read through the class, its position
 * carries over between visits, and it is reset to 0 once it has run past the list. Notify posts a
 * notification naming the advertisement at Gdata.j and cancels it eight seconds later on another
 * thread.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.core.ImageLoader1;
import com.welvera.jubilee.dao.Advertisement1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUs extends Activity {

	Activity parent = this;

	// Defining Variables
	String ret = "", line = "";
	JSONArray contacts = null;
	ArrayList<Advertisement1> addlist = new ArrayList<Advertisement1>();
	/**
	 * arrimg holds photo URLs and arrtitle titles, with the same index belonging to one
	 * advertisement.
	 */
	ArrayList<String> arrimg = new ArrayList<String>();
	ArrayList<String> arrtitle = new ArrayList<String>();
	/**
	 * Set in Notify and used again by its delayed thread to cancel the notification.
	 */
	NotificationManager notificationManager;
	boolean notif = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_us);
		final TextView tv = (TextView) findViewById(R.id.textView_marquee);
		final Animation textAnimation = AnimationUtils.loadAnimation(this,
				R.anim.marquee);
		tv.startAnimation(textAnimation);
		// With no network no task runs, and the image view keeps whatever the layout gives it.
		if (hasConnection()) {
			FetchTaskUpdates task = new FetchTaskUpdates();
			task.execute();
		} else {
			Toast toast = Toast
					.makeText(getBaseContext(),
							"Please check your internet connectivity!!!!!",
							Toast.LENGTH_SHORT);
			toast.show();
		}

		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goback = new Intent(ContactUs.this, Home.class);
				finish();
				startActivity(goback);
			}
		});
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				Intent homeINT = new Intent(ContactUs.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});

	}

	/* Method to get the updated add contents */
	private class FetchTaskUpdates extends AsyncTask<String, Void, String> {
		TextView tv;
		ProgressBar pblarge;
		/**
		 * Looked up when the task is constructed in onCreate, after setContentView, so the view
		 * exists.
		 */
		final ImageView addimg = (ImageView) findViewById(R.id.add_img);

		@Override
		protected String doInBackground(String... params) {

			try {
				String req = "http://portal.example/Advertisement/updateAdvertisement";

				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet(req);

				HttpResponse response = client.execute(request);

				int responseStatus = response.getStatusLine().getStatusCode();

				// Only status 200 reads the body; any other status or an exception returns the
				// error text.
				if (responseStatus == 200) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuilder str = new StringBuilder();
					while ((line = rd.readLine()) != null) {
						str.append(line + "\n");

					}
					line = str.toString().trim();
					Log.d("result", line);
					Log.d("wrote................", line);
					Gdata.line = line;

				} else {
					return "Connection Error..";
				}

			} catch (Exception e) {
				return "Connection Error..";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String values) {
			// On failure only a toast is shown: nothing is parsed and no image thread starts.
			if (values != null) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Connection Error..", Toast.LENGTH_SHORT);
					toast.show();
					return;
			}
			try {
				JSONObject json_data = new JSONObject(Gdata.line);
				// A missing "Advertisement" key throws and leaves addlist empty. The else branch
				// then resets Gdata.j to 0, and the thread finds arrimg empty and shows nothing.
				contacts = json_data.getJSONArray("Advertisement");
				for (int i = 0; i < contacts.length(); i++) {
					JSONObject c = contacts.getJSONObject(i);
					JSONObject c1 = contacts.getJSONObject(i);
					Advertisement1 _states = new Advertisement1(
							c.getString("ID"), c.getString("TITLE"),
							c.getString("PHOTO"));
					addlist.add(_states);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (Advertisement1 s1 : addlist) {
				arrimg.add(s1.getPHOTO().toString());
				arrtitle.add(s1.getTITLE().toString());
				Log.d("dddddddd", "" + arrimg.toString());
			}

			// Example with 3 images: if Gdata.j is 1, the first branch shows image 1 and leaves
			// Gdata.j at 2; if Gdata.j is 3, the second branch resets it to 0, shows image 0 and
			// leaves it at 1.
			if (Gdata.j < arrimg.size()) {
				Thread splashTreadntf1 = new Thread() {
					public void run() {
						try {
							// The two-second wait sits in try; the display work is in finally, so
							// an interrupt only shortens the wait.
							sleep(2000);
						} catch (InterruptedException e) {

						} finally {
							// The size check keeps arrimg.get from running on an empty list.
							if (arrimg.size() > 0) {
								String image_url = arrimg.get(Gdata.j)
										.toString();
								ImageLoader1 imgLoader = new ImageLoader1(
										getBaseContext());
								imgLoader.DisplayImage(image_url, addimg);
								Gdata.j++;
							}
						}
					}
				};
				splashTreadntf1.start();
			} else {
				Gdata.j = 0;
				Thread splashTreadntf1 = new Thread() {
					public void run() {
						try {
							sleep(2000);
						} catch (InterruptedException e) {

						} finally {
							if (arrimg.size() > 0) {
								String image_url = arrimg.get(Gdata.j)
										.toString();
								ImageLoader1 imgLoader = new ImageLoader1(
										getBaseContext());
								imgLoader.DisplayImage(image_url, addimg);
								Gdata.j++;
							}
						}
					}
				};
				splashTreadntf1.start();

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	/* THis is the Method Used to Display Notification */
	private void Notify(String notificationTitle, String notificationMessage) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// arrtitle.get(Gdata.j) needs Gdata.j to be a valid index into arrtitle when Notify is
		// called.
		String myBlog = "HEALTH CENTRE\nTitle:" + arrtitle.get(Gdata.j)
				+ "\nTitle: Latest Add";
		myBlog += "\nMsg:" + "Display Add Contents";
		Notification myNotification = new Notification(R.drawable.logo_jubilee,
				myBlog, 2000);
		Intent notificationIntent = new Intent(this, ContactUs.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		myNotification.setLatestEventInfo(this, notificationTitle,
				notificationMessage, pendingIntent);
		/* Sending Notification */
		notificationManager.notify( 9999 , myNotification);
		// After eight seconds Gdata.j moves on and the notification posted under the same ID is
		// cancelled.
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(8000);

				} catch (InterruptedException e) {

				} finally {
					Gdata.j++;
					notificationManager.cancel( 9999 );
				}
			}
		};
		splashTread.start();
	}

	/* METHOD TO CHECK THE NETWORK CONNECTIVITY */
	public boolean hasConnection() {

		// Tries Wi-Fi, then the active network, then mobile; the result is false only when none of
		// the three is connected.
		boolean connected = true;
		ConnectivityManager cm;

		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			// Wifi conected.
			Log.d("CON", "Wifi");
		}

		else {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				// Active Network Connected.
				Log.d("CON", "Active");
			}

			else {
				NetworkInfo mobile = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null && mobile.isConnected()) {
					// Mobile Conected.
					Log.d("CON", "Mobile");
				}

				else {
					connected = false;
				}
			}
		}
		return connected;

	}

	@Override
	public void onBackPressed() {
		// The back key opens Home instead of only closing this screen.
		Intent backpress = new Intent(this, Home.class);
		finish();
		startActivity(backpress);
	}

	@Override
	protected void onResume() {
		super.onResume();
		notif = true;
	}
}
