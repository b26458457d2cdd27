package com.bravinor.food4gerd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a store rating once the app has been launched often enough over enough days. The
 * launch count, the first launch's date and the "don't ask again" flag live in the "apprater"
 * preferences, apart from the app's own.
 */
public class AppRater {

	public static void app_launched(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once rated or declined, launches are no longer counted.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		final SharedPreferences.Editor editor = prefs.edit();

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();

		int launches = context.getResources().getInteger(R.integer.rate_number_of_lauches);
		int days = context.getResources().getInteger(R.integer.rate_number_days);
		if (launchCount >= launches && System.currentTimeMillis() >= firstLaunch + days * 24L * 60 * 60 * 1000) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(context.getResources().getString(R.string.rate_title));
			alert.setMessage(context.getResources().getString(R.string.rate_content));

			alert.setPositiveButton(context.getResources().getString(R.string.rate_rateapp), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editor.putBoolean("dontshowagain", true).commit();
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				}
			});

			// Only closes the dialog, so it shows again on the next launch.
			alert.setNeutralButton(context.getResources().getString(R.string.rate_remindme), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			alert.setNegativeButton(context.getResources().getString(R.string.rate_nothanks), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editor.putBoolean("dontshowagain", true).commit();
				}
			});

			alert.show();
		}
	}
}
