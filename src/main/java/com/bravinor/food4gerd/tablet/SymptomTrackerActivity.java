/*
 * Shows the first screen of the symptom-tracking flow, styling its two titles and next button with
 * the Futura typeface, and opens the second step when the button is pressed. The "edit" boolean
 * from the launching intent is passed on unchanged to the second step. Each start reports a
 * "Symptom tracker" screen view to Google Analytics.
 */
package com.bravinor.food4gerd.tablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;

public class SymptomTrackerActivity extends Food4GERDFragmentActivity implements View.OnClickListener {

	public SymptomTrackerActivity() {
		
	}
	
	/*
	 *	BEGIN Lifecycle Methods
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.symptom_tracker);
		
		// The activity is the click listener, and this button is the only view it is attached to,
		// so onClick does not need to check which view was clicked.
		findViewById(R.id.nextbutton).setOnClickListener(this);
		((TextView)findViewById(R.id.leftTitle)).setTypeface(C.TYPEFACE.Futura(this));
		((TextView)findViewById(R.id.rightTitle)).setTypeface(C.TYPEFACE.Futura(this));
		((Button)findViewById(R.id.nextbutton)).setTypeface(C.TYPEFACE.Futura(this));
	}
	
	/*
	 *	END Lifecycle Methods
	 */

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this, SymptomTrackerStep2Activity.class);
		// If the launching intent has no "edit" extra, false is forwarded; step 2 uses this flag
		// to choose its layout.
		i.putExtra("edit", getIntent().getBooleanExtra("edit", false));
		startActivity(i);
	}
	
	@Override
	public void onStart(){
		super.onStart();

		Tracker t = GoogleAnalytics.getInstance(this).getTracker(getResources().getString(R.string.ga_trackingId));
		t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Symptom tracker").build());
	}
}
