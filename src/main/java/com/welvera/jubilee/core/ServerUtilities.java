/*
 * Sends a push registration id and the device id in CommonUtilities.TELEPHONE_ID to the server.
 * When the first reply line is "1", it marks the device as registered with GCMRegistrar. register
 * runs the request on the calling thread and logs any failure instead of throwing.
 */
package com.welvera.jubilee.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

/** Tells the hospital server which device holds which push registration id. */
public final class ServerUtilities {

	public static void register(Context context, String regId) {
		try {
			String req = "http://hospital.example/GCM/RegisterDevice?regId=" + URLEncoder.encode(regId, "UTF-8")
					+ "&imei=" + URLEncoder.encode(String.valueOf(CommonUtilities.TELEPHONE_ID), "UTF-8");
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(new HttpGet(req));
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = rd.readLine();
				if (line != null && line.trim().equals("1")) {
					GCMRegistrar.setRegisteredOnServer(context, true);
				}
			}
		} catch (Exception e) {
			Log.e("ServerUtilities", "register failed: " + e);
		}
	}
}
