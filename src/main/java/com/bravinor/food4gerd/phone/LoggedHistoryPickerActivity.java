/*
 * Lists the statistics returned by the Statistic singleton. A tap loads the chosen one into that
 * singleton before opening HistoryListActivity, which then works on the loaded record. A separate
 * button opens GraphPeriodActivity, and both the home button and Back go to the main menu with
 * CLEAR_TOP.
 */
package com.bravinor.food4gerd.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.LoggedHistoryListAdapter;
import com.bravinor.food4gerd.database.table.StatisticTable;
import com.bravinor.food4gerd.model.Statistic;

public class LoggedHistoryPickerActivity extends Food4GERDFragmentActivity implements AdapterView.OnItemClickListener {

	
	private LoggedHistoryListAdapter loggedHistoryListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.history_picker_phone);
		
		final Button next = (Button) findViewById(R.id.showgraph);
		next.setTypeface(C.TYPEFACE.Futura(this));
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.symptom_history));
		title.setTypeface(C.TYPEFACE.Futura(this));
		
		ListView list = (ListView) findViewById(R.id.historyList);
		// Rows come from getAvailableStatistics when the screen is created, and each is drawn with
		// the history_list_row layout.
		loggedHistoryListAdapter = new LoggedHistoryListAdapter (this, R.layout.history_list_row , Statistic.getInstance().getAvailableStatistics());
		list.setAdapter(loggedHistoryListAdapter);
		list.setSelector(R.drawable.list_selector);
		list.setOnItemClickListener(this);
		
		final LoggedHistoryPickerActivity activity = this;
		findViewById(R.id.showgraph).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				Intent i = new Intent(activity, GraphPeriodActivity.class);
				activity.startActivity(i);

				
			}
		});
		
		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, StartActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
				
			}
			
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// The adapter's items are StatisticTable rows, so the clicked position maps directly to
		// the record to load.
		StatisticTable statisticTable = loggedHistoryListAdapter.getItem(position);
		// init must run before the intent is started, so the next screen reads the selected record
		// from the shared singleton.
		Statistic.getInstance().init(statisticTable);
		Intent i = new Intent(this, HistoryListActivity.class);
		startActivity(i);
	}
	
	@Override
	public void onBackPressed() {
		// Back does not call super, so instead of returning to the previous screen it routes to
		// the menu. CLEAR_TOP closes this screen when the menu is below it in the task.
		Intent i = new Intent(this, StartActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	@Override
	public void onStart() {
		super.onStart();

		String analyticsId = getResources().getString(R.string.ga_trackingId);
	    GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(this);
	    Tracker t = gaInstance.getTracker(analyticsId);

	    // Sends a screen view hit on each start.
	    t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Logged symptom history screen").build());
	}

}
