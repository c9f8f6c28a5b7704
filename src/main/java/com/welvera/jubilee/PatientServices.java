/*
 * Shows the patient services menu and sends each button to another screen, finishing this one each
 * time. Lab and scan results both open Results and are told apart by a "code1" extra of "1" or
 * "2". Static Gdata flags record the route taken: doctors is cleared on create and set only when
 * going to Departments, which also clears tohome.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.welvera.jubilee.core.Gdata;

import java.util.ArrayList;

public class PatientServices extends Activity {


	  Button ourdoctors;
	 Button bloodbank;
	 
	 Button labresult,scanresult;
   
	 String line="";
	ArrayAdapter<String> dataAdapter ;
	ArrayList<String> bloodgroups=new ArrayList<String>();
	ArrayList<String> bloodgroups1=new ArrayList<String>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_patient_services);

		// Reset on every entry, so Departments sees doctors as true only when reached through the
		// our-doctors button.
		Gdata.doctors=false;
	
         ourdoctors = (Button) findViewById(R.id.BTN_OUR_DOCTORS);
		bloodbank = (Button) findViewById(R.id.BTN_BLOODBANK);

		labresult = (Button) findViewById(R.id.BTN_LAB_RESULT);

		scanresult = (Button) findViewById(R.id.BTN_SCAN_RESULT);
		
		
		ourdoctors.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent departmentsIntent = new Intent(PatientServices.this, Departments.class);
				Gdata.doctors=true;
				Gdata.tohome=false;
				finish();
				startActivity(departmentsIntent);
			}
		});
		
		
		
		
		labresult.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent labResultsIntent = new Intent(PatientServices.this, Results.class);
				
				Bundle labBundle = new Bundle();
				 // Results gets "1" here for lab results; the scan button sends "2" under the same
				 // key.
				 labBundle.putString("code1", "1");
				 labResultsIntent.putExtras(labBundle);
				
				finish();
				startActivity(labResultsIntent);
			}
		});
		
		scanresult.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent scanResultsIntent = new Intent(PatientServices.this, Results.class);
				
				Bundle scanBundle = new Bundle();
				 scanBundle.putString("code1", "2");
				 scanResultsIntent.putExtras(scanBundle);
				
				finish();
				startActivity(scanResultsIntent);
			}
		});
		
		bloodbank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent bloodBankIntent = new Intent(PatientServices.this, BloodBankScreen.class);
				
				finish();
				startActivity(bloodBankIntent);
			}
		});
		
		
		Button homeBackButton=(Button) findViewById(R.id.btn_home_back);
		
		homeBackButton.setOnClickListener(new OnClickListener() {
			
				public void onClick(View v) {
					// The back arrow and the home button both lead to Home on this screen.
					Intent goback=new Intent(PatientServices.this,Home.class);
					finish();
					startActivity(goback);
				}
			});
			
			
			
					Button home=(Button) findViewById(R.id.btn_home);
					
					home.setOnClickListener(new OnClickListener() {
						
							public void onClick(View v) {
								Intent homeINT=new Intent(PatientServices.this,Home.class);
								finish();
								startActivity(homeINT);
								
								
							}
						});
		 
	}
	
	
	
	
	
	
	 /**
	  * super.onBackPressed() already finishes the activity by default; the explicit finish and the
	  * Home start then put Home in its place.
	  */
	 public void onBackPressed() {
		        super.onBackPressed();
		        Intent backpress=new Intent(PatientServices.this,Home.class);
				finish();
				startActivity(backpress);
		        }

	
}
