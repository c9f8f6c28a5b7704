/*
 * Loads bitmaps by URL with a process-wide memory cache and a two-thread download pool, then sets
 * them on their ImageView through a main-thread Handler. DisplayImage records the URL as the
 * view's latest request, then either serves a cached bitmap at once or queues a download. show
 * checks that record again on the main thread, so a view reused for another URL ignores stale
 * results.
 */
package com.welvera.jubilee.core;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

/**
 * Downloads images off the UI thread, keeps them in memory and shows each in its ImageView on the
 * main thread. It may be called from any thread; a view shows only the last image asked for it.
 */
public class ImageLoader1 {
	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a discarded ImageView drop out of the map without an explicit removal.
	 */
	private static final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader1(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		views.put(imageView, url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			show(url, imageView, cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = download(url);
				// Failed downloads are not cached, so the next request for the same URL tries
				// again.
				if (bitmap != null) cache.put(url, bitmap);
				show(url, imageView, bitmap);
			}
		});
	}

	private void show(final String url, final ImageView imageView, final Bitmap bitmap) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null bitmap from a failed download leaves whatever the view already shows.
				if (bitmap != null && url.equals(views.get(imageView))) imageView.setImageBitmap(bitmap);
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) return null;
			InputStream in = response.getEntity().getContent();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("ImageLoader1", "cannot load " + url + ": " + e);
			return null;
		}
	}
}
