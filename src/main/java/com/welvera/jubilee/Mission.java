/*
 * Shows one bundled HTML page picked by the "code" string extra of the launching intent, in a
 * WebView with JavaScript on and with zoom and saved passwords and form data off. The back button,
 * the system back key and the home button close this screen and open About or Home.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class Mission extends Activity {
	
	ImageView image;
	TextView Title;
	TextView mission3;
	TextView mision1;
	TextView mission2;
	Button mission;
	Button vision;
	String Url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mission);
		//News
		TextView tv = (TextView) findViewById(R.id.textView_marquee);
		Animation animation1 = AnimationUtils.loadAnimation(
				Mission.this, R.anim.marquee);
		tv.startAnimation(animation1);
		WebView news = (WebView)findViewById(R.id.aboutweb);
		news.loadData(null, "text/html", "UTF-8");
		 getIntent();
		    // The launching intent must carry extras with a "code" string, because getExtras()
		    // returns null when there are none and this call would then throw.
		    String rid = getIntent().getExtras().getString("code");
		    Log.d(rid,"tisssssssssssssssssss");
		WebSettings webSettings = news.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// A plain WebViewClient keeps navigation, such as tapped links, inside this WebView
		// instead of handing it to a browser app.
		news.setWebViewClient(new WebViewClient());
		// Maps the code to an asset page: "1" vision, "2" mission, "3" history, "4" nursing
		// college, "5" medical college, "6" community service, "7" special service, "8" milestone.
		if(rid.equals("2"))
		{
			Url = "file:///android_asset/mission.html";
		}else if(rid.equals("3"))
		{
			Url = "file:///android_asset/history.html";
		}else if(rid.equals("1"))
		{
			Url = "file:///android_asset/vision.html";
		}else if(rid.equals("3"))
		{
			Url = "file:///android_asset/history.html";
		}
		else if(rid.equals("4"))
		{
			Url = "file:///android_asset/nursingcollege.html";
		}
		else if(rid.equals("5"))
		{
			Url = "file:///android_asset/medicalcollege.html";
		}
		else if(rid.equals("6"))
		{
			Url = "file:///android_asset/communityservice.html";
		}
		else if(rid.equals("7"))
		{
			Url = "file:///android_asset/specialservice.html";
		}
		else if(rid.equals("8"))
		{
			Url = "file:///android_asset/milestone.html";
		}
		news.loadUrl(Url);
		
		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) {
				
				Intent goback = new Intent(Mission.this, About.class);
				Mission.this.finish();
				startActivity(goback);
			}
		});
		Button tv3= (Button) findViewById(R.id.btn_home);
		tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent gohome = new Intent(Mission.this, Home.class);
				Mission.this.finish();
				startActivity(gohome);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		Intent backpress = new Intent(Mission.this, About.class);
		finish();
		startActivity(backpress);
	}
}
