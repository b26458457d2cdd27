/*
 * Main menu that routes four buttons to the ingredient picker, symptom tracker, symptom history
 * and symptom settings screens. Each time the menu resumes, it resets the shared Statistic
 * singleton, so a flow started from here does not carry over an earlier entry. The history button
 * first loads the latest statistic. It shows an "empty history" alert instead of opening the
 * history screen when the loaded id is still 0. On create it also calls the app rater and stores
 * the application context in a static field for other code to read.
 */
package com.bravinor.food4gerd.tablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.AppRater;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.Statistic;

public class MainActivity extends Food4GERDFragmentActivity implements View.OnClickListener {

	/**
	 * Holds the application context rather than the activity. It is assigned on each onCreate and
	 * stays null until the first one runs.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppRater.app_launched(this);
		MainActivity.context = getApplicationContext();

		final MainActivity activity = this;

		findViewById(R.id.ingredientCheckButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(activity, IngredientPickerActivity.class);
						activity.startActivity(i);

					}
				});

		findViewById(R.id.symptomTrackerButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(activity, SymptomTrackerActivity.class);
						activity.startActivity(i);
					}
				});
		
		findViewById(R.id.symptomHistoryButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// initLatest runs before the check, so the id tested is that of the most
						// recent stored statistic. An id of 0 is treated as "no history".
						Statistic.getInstance().initLatest();
						if (Statistic.getInstance().getStatisticId() == 0){
							AlertDialog.Builder alert = new AlertDialog.Builder(activity);
							alert.setTitle(getResources().getString(R.string.empty_history));
							alert.setMessage(getResources().getString(R.string.empty_history_message));
							// The button has an empty handler, so pressing it just closes the
							// alert.
							alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {}});
							alert.show();
						}else{
							Intent i = new Intent(activity, SymptomHistoryActivity.class);
							activity.startActivity(i);
						}
					}
				});
		
		// Starts the settings screen without the "hideSideBar" extra, so that screen keeps its
		// side bar and stays open after saving.
		findViewById(R.id.settings).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(activity, SymptomSelectActivity.class);
						activity.startActivity(i);

					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Required by the View.OnClickListener interface. The buttons use their own anonymous
	 * listeners instead.
	 */
	@Override
	public void onClick(View view) {
		
	}
	
	/**
	 * Resets the singleton each time the menu comes to the front, e.g. after the history screen's
	 * back handling returns here.
	 */
	protected void onResume() {
		super.onResume();
		Statistic.getInstance().reset();
	} 
	 @Override
	  public void onStart() {
	    super.onStart();
	    Tracker t = GoogleAnalytics.getInstance(this).getTracker(getResources().getString(R.string.ga_trackingId));
	    t.send(MapBuilder
	        .createAppView()
	        .set(Fields.SCREEN_NAME, "Menu")
	        .build());
	  }

}
