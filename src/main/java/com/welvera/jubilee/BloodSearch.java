/*
 * Lets the user pick a blood group from a spinner and passes that group's ID to the results
 * screen. onCreate parses the JSON held in Gdata.line1 into two lists that run side by side: the
 * names shown in the spinner and the IDs at the same positions. A selection stores the matching ID
 * in indexx. The search button copies it into Gdata.selectedbloodgrpid, then finishes this screen
 * and opens BloodBSearchResults. The back button, home button and back key each finish this screen
 * and open another.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvera.jubilee.core.Gdata;
import com.welvera.jubilee.dao.BloodBank1;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BloodSearch extends Activity {
	ArrayAdapter<String> dataAdapter;
	/**
	 * Holds the ID of the selected group; it starts empty and is replaced whenever the spinner
	 * reports a selection.
	 */
	String indexx="";
	/**
	 * bloodgroups holds the names shown and bloodgroups1 the IDs, so a spinner position indexes
	 * bloodgroups1 directly.
	 */
	ArrayList<String> bloodgroups = new ArrayList<String>();
	ArrayList<String> bloodgroups1 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blood_search);
		final Button bloodsearch = (Button) findViewById(R.id.BTN_BLOODSEARCH2);
		Spinner sforbldsrch = (Spinner)findViewById(R.id.SPN_BLD_SEARCH);
		final ArrayList<String> bloodbank1 = new ArrayList<String>();
		final TextView tv = (TextView) findViewById(R.id.textView_marquee);
		final Animation textAnimation = AnimationUtils.loadAnimation(this,
				R.anim.marquee);
		tv.startAnimation(textAnimation);

		try {
			// Gdata.line1 must hold a JSON object whose "BloodGroup" value is an array; if the key
			// is missing, optString gives "", new JSONArray("") throws, and the catch leaves both
			// lists empty.
			JSONObject json = new JSONObject(Gdata.line1);
			JSONArray jsonArray = new JSONArray(json.optString("BloodGroup"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Both adds come after the getString calls, so an entry without ID or NAME ends
				// the loop there and the two lists keep the same length.
				BloodBank1 bloodbank = new BloodBank1(
						jsonObject.getString("ID"), jsonObject.getString("NAME"));
				bloodgroups.add(jsonObject.optString("NAME"));
				bloodgroups1.add(jsonObject.optString("ID"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, bloodgroups);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sforbldsrch.setAdapter(dataAdapter);
		sforbldsrch.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, picking the third name gives position 2 and the ID at index 2 of
				// bloodgroups1.
				int selection = parent.getSelectedItemPosition();
				indexx = bloodgroups1.get(selection);
				Log.d("bloodgroupid", ""+indexx);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		bloodsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent regbl1 = new Intent(BloodSearch.this, BloodBSearchResults.class);
				// The ID travels through the shared Gdata field, not the Intent, so it is set
				// before the results screen starts.
				Gdata.selectedbloodgrpid=indexx;
				// Finishing first takes this screen off the back stack, so leaving the results
				// screen does not return here.
				finish();
				startActivity(regbl1);
			}
		});

		Button tv2 = (Button) findViewById(R.id.btn_home_back);
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goback = new Intent(BloodSearch.this,
						BloodBankScreen.class);
				finish();
				startActivity(goback);
				
			}
		});
		Button home = (Button) findViewById(R.id.btn_home);
		home.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				Intent homeINT = new Intent(BloodSearch.this, Home.class);
				finish();
				startActivity(homeINT);
			}
		});
	}

	@Override
	public void onBackPressed() {

		// The back key opens BloodBankScreen instead of only closing this screen.
		Intent backpress = new Intent(this, BloodBankScreen.class);
		finish();
		startActivity(backpress);
	}
}
