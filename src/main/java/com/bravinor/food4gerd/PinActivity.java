package com.bravinor.food4gerd;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * The lock shown above the app while a PIN is stored under "PIN" in the "FOOD4GERD" preferences.
 * Entering the stored PIN finishes it and uncovers the screen below; Back sends the app to the
 * background instead.
 */
public class PinActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_pin);

		final EditText pinInput = (EditText) findViewById(R.id.passwordInput);
		pinInput.setTypeface(C.TYPEFACE.Futura(this));

		final PinActivity activity = this;
		// The PIN is checked on the keyboard's OK (done) action, as the settings dialogs check it on
		// OK. A hardware Enter reports its down and its up; only the down is checked.
		pinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					SharedPreferences settings = getSharedPreferences("FOOD4GERD", MODE_PRIVATE);
					String PIN = settings.getString("PIN", "");

					if (PIN.equalsIgnoreCase(pinInput.getText().toString())) {
						activity.finish();
					} else {
						Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.pin_incorrect), Toast.LENGTH_SHORT);
						toast.show();
						pinInput.setText("");
					}
				}
				return true;
			}
		});
	}

	/**
	 * Back does not get past the lock; the app goes to the background instead.
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}

	@Override
	public void onStart() {
		super.onStart();

		String analyticsId = getResources().getString(R.string.ga_trackingId);
		GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(this);
		Tracker t = gaInstance.getTracker(analyticsId);

		t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Pincode lock").build());
	}
}
