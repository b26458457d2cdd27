package com.bravinor.food4gerd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * A {@link FragmentActivity} which shows the PinActivity when a PIN is set and the
 * app comes back after the screen was off or from the background.
 */
public abstract class Food4GERDFragmentActivity extends FragmentActivity {

    /**
     * Process importance recorded in onStop. 0 means nothing is recorded, and it is reset to 0
     * once the PIN prompt is launched.
     */
    int nAppState;
	boolean bScreenOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        nAppState = 0;
		bScreenOn = true;
	}

    @Override
    protected void onStop() {
        // Importance is sampled while stopping, so onRestart can tell whether the app went to the
        // background.
        AppState();
        super.onStop();
    }

    protected void AppState() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager)(this.getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> RunningApps = manager.getRunningAppProcesses();

        // If this pid is not listed, nAppState keeps its previous value.
        for(ActivityManager.RunningAppProcessInfo processInfo: RunningApps)  {
            // loops through running apps array to find this one
            if (processInfo.pid == pid) { // found it, so store the importance
                nAppState = processInfo.importance;
                break;
            }
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		SharedPreferences p = this.getSharedPreferences("FOOD4GERD", Context.MODE_PRIVATE);
		final String pin = p.getString("PIN", "");

		// An empty stored PIN means no lock is set, so no prompt is shown.
		if(!pin.equalsIgnoreCase("")) {
			// start pin activity if screen was off
			if(!bScreenOn) {
				final Activity activity = this;
				this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// start pin activity
						Intent i = new Intent(activity, PinActivity.class);
						startActivity(i);		
					}
					
				});
			}
			// Cleared only when a PIN exists, so the prompt shows once per screen-off.
			bScreenOn = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		
		// screen is turning off
		if(!pm.isScreenOn()) {
			// Set only when the screen is off; onResume reads it on the way back.
			bScreenOn = false;
		} 
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		SharedPreferences p = this.getSharedPreferences("FOOD4GERD", Context.MODE_PRIVATE);
		final String pin = p.getString("PIN", "");
		
		if(!pin.equalsIgnoreCase("")) {
			// start pin activity if app was in the background
			if ((nAppState == RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) || (nAppState == RunningAppProcessInfo.IMPORTANCE_BACKGROUND)) {
				final Activity activity = this;
				this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// start pin activity
						Intent i = new Intent(activity, PinActivity.class);
						startActivity(i);		
					}
				});
				// Reset so the next restart prompts only if onStop records a background state
				// again, and onResume does not prompt a second time.
				nAppState = 0;
				bScreenOn = true;
			}
		}
	}
}
