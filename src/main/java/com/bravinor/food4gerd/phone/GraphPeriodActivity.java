/*
 * Lets the user pick a start and end date with an embedded picker fragment and, when the range is
 * valid, opens GraphActivity with both Calendars as extras. A reversed range only shows a toast
 * and stays on this screen.
 */
package com.bravinor.food4gerd.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.fragment.DatePickerFragment;

import java.util.Calendar;

public class GraphPeriodActivity extends Food4GERDFragmentActivity implements DatePickerFragment.OnDateSetListener {

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graph_period);
        
        TextView t = (TextView) findViewById(R.id.title);
        t.setTypeface(C.TYPEFACE.Futura(this));
        
        
        // The picker fragment comes from the layout; it is set not to show as a dialog and reports
        // choices to onDateSetListener here.
        DatePickerFragment datePickerFragment = (DatePickerFragment) getSupportFragmentManager().findFragmentById(R.id.changePeriodFragment);
		datePickerFragment.setShowsDialog(false);
		datePickerFragment.setOnDateSetListener(this);
		datePickerFragment.dismiss();
		
		final Context activity = this;
		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i;
				i = new Intent(activity, StartActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
			}
		});
	}

	@Override
	public void onDateSetListener(Calendar selectedDate, Calendar selectedEndDate) {
		// Only a start strictly later than the end is rejected: start 2000 ms and end 1000 ms
		// shows the toast, while equal times open the graph.
		if(selectedDate.getTimeInMillis() > selectedEndDate.getTimeInMillis()){
			Toast.makeText(this, getString(R.string.start_end_date_error_toast), Toast.LENGTH_SHORT).show();
		} else {
			Intent i;
			i = new Intent(this, GraphActivity.class);
			// Keys must match the startDate and endDate names GraphActivity reads.
			i.putExtra("startDate", selectedDate);
			i.putExtra("endDate", selectedEndDate);
			startActivity(i);
		}
		
	}
	
	@Override
	public void onStart() {
	  super.onStart();
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
					getResources().getString(R.string.ga_trackingId));
			tracker.send(MapBuilder.
			      createAppView().set(Fields.SCREEN_NAME, "Graph date interval selection").build());
	}
	
}
