/*
 * Main menu, where each button starts one flow. The ingredient and symptom flows first reset the
 * shared Statistic singleton so they begin from an empty record. The history button loads the
 * latest stored record into that singleton and opens the history picker only when a record exists;
 * otherwise it shows an empty-history dialog. AppRater.app_launched is called each time the menu
 * is created.
 */
package com.bravinor.food4gerd.phone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.AppRater;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.Statistic;

public class StartActivity extends Food4GERDFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_main);


		final StartActivity activity = this;
		findViewById(R.id.ingredientCheckButtonPhone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(activity, IngredientListActivity.class);
				
				// Resetting before the start means the ingredient screen, which counts Statistic
				// ingredients to enable its button, opens with that button disabled.
				Statistic.getInstance().reset();
				activity.startActivity(i);

				
			}
		});

		AppRater.app_launched(this);
		
		findViewById(R.id.symptomTrackerButton).setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				Intent i = new Intent(activity, SymptomListActivity.class);
				// The same reset is done for the symptom tracker, so it starts from an empty
				// record.
				Statistic.getInstance().reset();
				activity.startActivity(i);
			}
		});

		findViewById(R.id.symptomHistoryButton).setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				// initLatest must run before the id check, and an id of 0 is taken to mean no
				// record was found.
				Statistic.getInstance().initLatest();
				if (Statistic.getInstance().getStatisticId() == 0){
					AlertDialog.Builder alert = new AlertDialog.Builder(activity);   
					 
			        alert.setTitle(getResources().getString(R.string.empty_history));
			        alert.setMessage(getResources().getString(R.string.empty_history_message));
			        
			        // The dialog only informs: its button closes it without opening another
			        // screen.
			        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int whichButton) {
			          }
			        });
			        
			        alert.show();
				}
				else{
					Intent i = new Intent(activity, LoggedHistoryPickerActivity.class);
					activity.startActivity(i);
				}
				
			}
		});

		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				Intent i = new Intent(activity, SettingsActivity.class);
				activity.startActivity(i);
			}
		});
	}

	@Override
	public void onClick(View view) {
		
	}

	

	@Override
	public void onStart() {
		super.onStart();

		String analyticsId = getResources().getString(R.string.ga_trackingId);
	    GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(this);
	    Tracker t = gaInstance.getTracker(analyticsId);

	    // Sends a screen view hit named "Menu" on each start.
	    t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Menu").build());
	}
	
}
