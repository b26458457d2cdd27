/*
 * Lets the user choose which symptoms are tracked, using the embedded SymptomListFragment, and
 * saves that choice. The fragment calls onSelectionChanged on each change, and toggleNextButton
 * enables the save button only while at least one symptom is selected. Saving also clears the
 * "firstrun" flag and returns to the main menu.
 */
package com.bravinor.food4gerd.phone;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.bravinor.food4gerd.fragment.SymptomListFragment;

public class SymptomSelectionActivity extends Food4GERDFragmentActivity implements SymptomListFragment.OnSymptomSelectListener {

	SymptomListFragment symptomList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.symptom_selection_list);
		

		final Button next = (Button) findViewById(R.id.savesettings);
		next.setTypeface(C.TYPEFACE.Futura(this));
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.symptoms));
		title.setTypeface(C.TYPEFACE.Futura(this));

		// Must be assigned before toggleNextButton runs at the end of onCreate, because that
		// method reads the fragment's selection.
		symptomList = (SymptomListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.symptomlistfragment);

		final SymptomSelectionActivity activity = this;
		findViewById(R.id.savesettings).setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {

				// The fragment saves its own selection first, and then "firstrun" is set to false
				// in the separate "PREFERENCE" file.
				symptomList.saveToUserDefaults();
				
				SharedPreferences.Editor prefsEditor;
				prefsEditor = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
				prefsEditor.putBoolean("firstrun", false).commit();
				
				Intent i = new Intent(activity, StartActivity.class);
				// CLEAR_TOP returns to a menu already below this screen in the task. finish
				// removes this screen even when no such menu exists and a new one is created.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
				
				activity.finish();

				
			}
		});
		
		toggleNextButton();
	}

	@Override
	public void onSelectionChanged() {
		toggleNextButton();

	}

	/**
	 * With an empty selection the button is disabled and shows black text on orange-gray; with one
	 * or more it is enabled and shows white on green. For example, clearing the last checkbox
	 * triggers onSelectionChanged, which disables saving.
	 */
	public void toggleNextButton() {

		Button nextButton = (Button) super.findViewById(R.id.savesettings);
		
		if (symptomList.getSelectedSymptoms().size() == 0) {
			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(R.color.black));
			nextButton.setBackgroundColor(getResources().getColor(R.color.orange_gray));
		} else {
			nextButton.setEnabled(true);
			nextButton.setTextColor(getResources().getColor(R.color.white));
			nextButton.setBackgroundColor(getResources().getColor(R.color.green));
		}

	}
	
	@Override
	public void onStart() {
		super.onStart();

		String analyticsId = getResources().getString(R.string.ga_trackingId);
	    GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(this);
	    Tracker t = gaInstance.getTracker(analyticsId);

	    // Sends a screen view hit on each start.
	    t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Select trackable symptoms").build());
	}

}
