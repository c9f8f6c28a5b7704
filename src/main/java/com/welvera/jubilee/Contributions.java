/*
 * Shows a fixed contributions layout with a marquee animation on its header text. The home button
 * opens Home, while the back button and the back key open About, finishing this screen first each
 * time.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class Contributions extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contributions);
		
		final TextView tv = (TextView) findViewById(R.id.textView_marquee);
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				Intent homeINT = new Intent(Contributions.this, Home.class);
				// Finishing before starting Home takes this screen off the back stack, so it is
				// not left beneath Home.
				finish();
				startActivity(homeINT);
			}
		});
		
		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent backpress = new Intent(Contributions.this, About.class);
				finish();
				startActivity(backpress);
			}
		});
		final Animation textAnimation = AnimationUtils.loadAnimation(this,
				R.anim.marquee);
		// How the marquee moves comes from the R.anim.marquee resource; startAnimation applies it
		// to the header text view.
		tv.startAnimation(textAnimation);
	}
	
	@Override
	public void onBackPressed() {
		// The back key opens About rather than returning to the previous screen.
		Intent backpress = new Intent(this, About.class);
		finish();
		startActivity(backpress);
	}
}
