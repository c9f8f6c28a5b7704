/*
 * Acts as a menu screen that sends the user on to one of several information screens. onCreate
 * inflates the layout, starts the marquee animation on the banner text and attaches one click
 * listener to each button. Every listener finishes this activity before starting its target, so
 * About is not left on the back stack underneath. Seven buttons open the same Mission screen and
 * differ only in the "code" extra they pass. Both the on-screen back button and the system back
 * key lead to Home.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.jubilee.core.Gdata;

public class About extends Activity{

	Activity parent = this;
	Button mission,vision,history,nursing, directorboard,medicalcollege,communityservice,specialservices,boardoftrustees,milestone,hospital,contributions,career,gallery;
	Button healthtip,supportapatient,contactus,about;
	String regId;
	AsyncTask<Void, Void, String> shareRegidTask;
	ImageView iv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		TextView tv = (TextView )findViewById(R.id.textView_marquee);
		// The animation is loaded from the anim resources and applied only to the banner text, so
		// its timing and repeat behaviour come entirely from that resource.
		Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.marquee);
		tv.startAnimation(startAnimation);
			
iv=(ImageView)findViewById(R.id.img_jubilee);
		Button home=(Button) findViewById(R.id.txt_back);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent homeINT=new Intent(About.this, Home.class); 
				// Finishing first removes About from the back stack, and the new activity still
				// launches because startActivity runs on this context before it is destroyed;
				// every listener below uses the same order.
				finish();
				startActivity(homeINT);
			}
		});
		
		mission=(Button) findViewById(R.id.BTN_MISSION);
		mission.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent missionINT=new Intent(About.this, Mission.class);  
				Bundle b=new Bundle();
				// Mission is shared by seven buttons, and this code string is the only thing that
				// tells them apart: vision 1, mission 2, history 3, nursing 4, medical college 5,
				// community service 6, special services 7.
				b.putString("code", "2");
				missionINT.putExtras(b);
				finish();
				startActivity(missionINT);
			}
		});
		vision=(Button) findViewById(R.id.BTN_VISSION);
		vision.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent visionINT=new Intent(About.this, Mission.class);
				Bundle b=new Bundle();
				b.putString("code", "1");
				visionINT.putExtras(b);				
				finish();
				startActivity(visionINT);
			}
		});
		history=(Button) findViewById(R.id.BTN_HISTORY);
		history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent historyINT=new Intent(About.this, Mission.class);
				Bundle b=new Bundle();
				b.putString("code", "3");
				historyINT.putExtras(b);				
				finish();
				startActivity(historyINT);
			}
		});
		nursing=(Button) findViewById(R.id.BTN_NURSING_COLLEG);
		nursing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nursingINT=new Intent(About.this, Mission.class);
				Bundle b=new Bundle();
				b.putString("code", "4");
				nursingINT.putExtras(b);				
				finish();
				startActivity(nursingINT);
			}
		});	
		directorboard=(Button) findViewById(R.id.BTN_DIRECTOR_BOARD);
		directorboard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent directorINT=new Intent(About.this, AdministrativeTeam.class); 
				finish();
				startActivity(directorINT);
			}
		});
		
		medicalcollege=(Button) findViewById(R.id.BTN_MEDICAL_COLLEGE);
		medicalcollege.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent medicalINT=new Intent(About.this, Mission.class);
				Bundle b=new Bundle();
				b.putString("code", "5");
				medicalINT.putExtras(b);				
				finish();
				startActivity(medicalINT);
			}
		});
		communityservice=(Button) findViewById(R.id.BTN_COMMUNITY_SERVICE);
		communityservice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent communityINT=new Intent(About.this, Mission.class);
				Bundle b=new Bundle();
				b.putString("code", "6");
				communityINT.putExtras(b);				
				finish();
				startActivity(communityINT);
			}
		});
		specialservices=(Button) findViewById(R.id.BTN_SPECIAL_SERVICE);
		specialservices.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent specialINT=new Intent(About.this, Mission.class);
				Bundle b=new Bundle();
				b.putString("code", "7");
				specialINT.putExtras(b);				
				finish();
				startActivity(specialINT);
			}
		});
		
		boardoftrustees=(Button) findViewById(R.id.BTN_BOARD_OF_TRUSTEES);
		boardoftrustees.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent trusteeINT=new Intent(About.this, BoardOfTrustees.class); 
				finish();
				startActivity(trusteeINT);
			}
		});
		milestone=(Button) findViewById(R.id.BTN_MILESTONE);
		milestone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent milestoneINT=new Intent(About.this, MileStone.class); 
				finish();
				startActivity(milestoneINT);
			}
		});
		hospital=(Button) findViewById(R.id.BTN_HOSPITAL);
		hospital.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gdata.doctors is shared static state that other screens can set; it is set to
				// false before Departments starts, so a value left by another screen does not
				// carry over into this visit.
				Gdata.doctors=false;
				Intent deptint = new Intent(About.this,Departments.class);
	            finish();
	            startActivity(deptint);
			}
		});
		contributions=(Button) findViewById(R.id.BTN_CONTRIBUTIONS);
		contributions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent contributionINT=new Intent(About.this, Contributions.class); 
				finish();
				startActivity(contributionINT);
			}
		});
			
		
		career=(Button) findViewById(R.id.BTN_CAREER);
		career.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent carINT=new Intent(About.this, Careers.class); 
				finish();
				startActivity(carINT);
			}
		});		
		
		gallery=(Button) findViewById(R.id.BTN_GALLERY);
		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent galINT=new Intent(About.this, Gallerys.class);
				finish();
				startActivity(galINT);
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour, which would pop to whatever was below. This always
		// starts a fresh Home and finishes About, matching the on-screen back button.
		Intent backpress=new Intent(About.this, Home.class); 
		finish();
		startActivity(backpress);
	}
}
