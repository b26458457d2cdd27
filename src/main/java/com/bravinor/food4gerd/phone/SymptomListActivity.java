/*
 * Sets the Futura typeface on the title and the Next button, and sets the title text. Next opens
 * the date picker screen, and Home returns to the start screen. Each start of the screen reports a
 * "Symptom tracker" view to Google Analytics.
 */
package com.bravinor.food4gerd.phone;

import android.content.Context;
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

/**
 * First screen of the phone symptom tracker. The symptoms are rated in the shared Statistic, which
 * is not reset here, so an entry opened for editing keeps its values on the way to the date screen.
 */
public class SymptomListActivity extends Food4GERDFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.symptom_list_phone);
		
		Button b = (Button) findViewById(R.id.nextbutton);
		b.setTypeface(C.TYPEFACE.Futura(this));
		
		TextView t = (TextView) findViewById(R.id.title);
		t.setText(getResources().getString(R.string.symptom_tracker));
		t.setTypeface(C.TYPEFACE.Futura(this));
		
		// Inside the listeners 'this' is the listener, so the activity is captured here for
		// building and starting intents.
		final Context activity = this;
		findViewById(R.id.nextbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i;
				// The intent carries no extras.
				i = new Intent(activity, DatePickerActivity.class);
				activity.startActivity(i);
				
			}
		});
		
		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i;
				i = new Intent(activity, StartActivity.class);
				// If StartActivity is already in the task, the activities above it, this one
				// included, are finished rather than a second start screen being stacked.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
			}
		});
		
	}
	
	@Override
	public void onStart() {
	  super.onStart();
		// Sent from onStart rather than onCreate, so a view is counted each time the screen
		// becomes visible again, for example on coming back from the date screen.
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
					getResources().getString(R.string.ga_trackingId));
		tracker.send(MapBuilder.
			      createAppView().set(Fields.SCREEN_NAME, "Symptom tracker").build());
	}
}
