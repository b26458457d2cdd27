/*
 * Shows the splash layout, locks orientation by device type, then after a one-second delay sets up
 * the ingredient, image and statistic databases and picks the first screen. The choice depends on
 * two flags: whether this is a first run (read from the "PREFERENCE" store, defaulting to true)
 * and whether the device is a tablet. First runs go to a symptom selection screen, later runs to
 * the main or start screen. If a PIN is stored, the PIN screen is started after the chosen screen
 * so it opens above it. The splash finishes itself at the end of every path of the delayed task.
 */
package com.bravinor.food4gerd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.bravinor.food4gerd.database.ImageDatabaseHelper;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;
import com.bravinor.food4gerd.phone.StartActivity;
import com.bravinor.food4gerd.phone.SymptomSelectionActivity;
import com.bravinor.food4gerd.tablet.MainActivity;
import com.bravinor.food4gerd.tablet.SymptomSelectActivity;

import java.io.IOException;

public class SplashscreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        super.setContentView(R.layout.splashscreen);
		final boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
		if(tabletSize) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		final Activity activity = this;
		
		// The task runs on this thread's looper after 1000 ms, so the splash stays visible for at
		// least that long.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		        try {			
		        	// If a database cannot be set up, the splash finishes without opening a screen
		        	// that needs it.
		        	OpenHelperManager.getHelper(activity, IngredientDatabaseHelper.class).createDatabase();
		        	ImageDatabaseHelper imageDatabaseHelper = ImageDatabaseHelper.getHelper(activity);
		        	imageDatabaseHelper.createDatabase();
		        	StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(activity);
		        	statisticDatabaseHelper.createDatabase();
		        	// Each helper is released or closed right after its database is created, so
		        	// this task holds no helper past this point.
		        	OpenHelperManager.releaseHelper();
		        	imageDatabaseHelper.close();
		        	statisticDatabaseHelper.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		            finish();
		            return;
		        } catch (Exception e) {
                    finish();
                    return;
                }

				boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
				
				SharedPreferences prefs = getSharedPreferences(
						"PREFERENCE", MODE_PRIVATE);
				boolean isFirstRun = prefs.getBoolean("firstrun", true);
				
				// Example: a first run on a tablet opens SymptomSelectActivity with hideSideBar
				// set to true, while a first run on a phone opens SymptomSelectionActivity with no
				// extras.
				if(isFirstRun && tabletSize) {
					Intent i = new Intent(activity, SymptomSelectActivity.class); 
					Bundle b = new Bundle();
					b.putBoolean("hideSideBar", true);
					i.putExtras(b);
					activity.startActivity(i);
				} else if (isFirstRun) {
					Intent i = new Intent(activity, SymptomSelectionActivity.class); 
					activity.startActivity(i);
				} else {
					if(tabletSize) {
						Intent i = new Intent(activity, MainActivity.class); 
						activity.startActivity(i);
					} else {
						Intent i = new Intent(activity, StartActivity.class); 
						activity.startActivity(i);
					}
				}
				
				SharedPreferences p = getSharedPreferences("FOOD4GERD", Context.MODE_PRIVATE);
				final String pin = p.getString("PIN", "");

		        if(!pin.equalsIgnoreCase("")) {
		        	// start pin activity
		        	Intent i = new Intent(activity, PinActivity.class); 
		        	// Started after the destination screen, so the PIN screen sits on top of it
		        	// until the PIN is entered.
		        	SplashscreenActivity.this.startActivity(i);
		        }

				// Finishing removes the splash from the back stack, so going back from the next
				// screen does not return here.
				finish();
			}
		}, 1000);
	}

}
