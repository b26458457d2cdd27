/*
 * Shows a settings list built from string resources and opens either the symptom selection screen
 * or the PIN settings screen for the tapped row. Rows are matched to actions by comparing their
 * text with the same resources, so the labels drive both display and dispatch.
 */
package com.bravinor.food4gerd.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.SettingsAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsActivity extends Food4GERDFragmentActivity implements AdapterView.OnItemClickListener {
	
	private SettingsAdapter adapter;
	private ArrayList<String> options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_settings_phone);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.action_settings));
		title.setTypeface(C.TYPEFACE.Futura(this));
		
		
		options = new ArrayList<String>();
		options.add(getResources().getString(R.string.symptoms));
		options.add(getResources().getString(R.string.pincode_protection));

		// With no argument, getDisplayLanguage names the default language in that language itself,
		// so the extra powered_by row appears only when the device language is Spanish.
		String locale = Locale.getDefault().getDisplayLanguage();
        if (locale.equalsIgnoreCase("espa\u00f1ol")) {
			options.add(getResources().getString(R.string.powered_by));
        }
		
		
		adapter = new SettingsAdapter(this, R.layout.checkable_row_item, options);	
		ListView list = (ListView) findViewById(R.id.mainList);
		list.setDividerHeight(1);
		list.setSelector(R.drawable.list_selector);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Rows are identified by text rather than position, so the optional third row does not
		// shift the others. The powered_by row matches neither check, and a tap on it starts
		// nothing.
		String item = adapter.getItem(position);
		
		if (item.equals(getResources().getString(R.string.symptoms))){
			Intent i = new Intent(this, SymptomSelectionActivity.class);
			startActivity(i);
		}
		if (item.equals(getResources().getString(R.string.pincode_protection))){
			Intent i = new Intent(this, PinSettingsActivity.class);
			startActivity(i);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();

		String analyticsId = getResources().getString(R.string.ga_trackingId);
	    GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(this);
	    Tracker t = gaInstance.getTracker(analyticsId);

	    // Sends a screen view hit on each start.
	    t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Settings").build());
	}
}
