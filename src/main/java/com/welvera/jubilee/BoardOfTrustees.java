/*
 * Shows an HTML page bundled in the app's assets inside a WebView with JavaScript on, and starts
 * the marquee animation on the header text. The home button opens Home, and the back button and
 * back key open About, finishing this screen each time.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class BoardOfTrustees extends Activity {

	String Url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_board_of_trustees);
		final TextView tv = (TextView) findViewById(R.id.textView_marquee);
		WebView news;
		news = (WebView) findViewById(R.id.webViewtrustees);

		WebSettings webSettings = news.getSettings();
		// The WebView is told not to keep passwords or form data entered in the page.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing the URLs
		// to a browser app.
		news.setWebViewClient(new WebViewClient());
		Url = "file:///android_asset/boardoftrustees.html";
		news.loadUrl(Url);
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				Intent homeINT = new Intent(BoardOfTrustees.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});
		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent backpress = new Intent(BoardOfTrustees.this, About.class);
				finish();
				startActivity(backpress);
			}
		});

		final Animation textAnimation = AnimationUtils.loadAnimation(this,
				R.anim.marquee);
		tv.startAnimation(textAnimation);

	}

	@Override
	public void onBackPressed() {

		// The back key opens About rather than returning to whichever screen came before.
		Intent backpress = new Intent(this, About.class);
		finish();
		startActivity(backpress);
	}
}
