/*
 * Screen that shows one stored symptom statistic, the one currently loaded in the Statistic
 * singleton. Its title comes from that singleton, and two layout fragments show a history list and
 * a graph list. The edit button reopens the symptom tracker flagged for editing. The change button
 * lets the user pick another stored statistic, loads it into the singleton, then refreshes the
 * history list and the title. The period button opens a date range picker seeded from the graph
 * fragment and passes the chosen range back to it. The next button exports the title and both
 * expandable lists to a PDF, saves it and opens it. Back returns to the existing main menu instead
 * of the previous screen.
 */
package com.bravinor.food4gerd.tablet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.bravinor.food4gerd.fragment.DatePickerFragment;
import com.bravinor.food4gerd.fragment.GraphListFragment;
import com.bravinor.food4gerd.fragment.HistoryListFragment;
import com.bravinor.food4gerd.model.PDFHelper.PDFHelperFactory;
import com.bravinor.food4gerd.model.PDFHelper.PDFHelperInterface;
import com.bravinor.food4gerd.model.Statistic;

import java.util.Calendar;
import java.util.List;

public class SymptomHistoryActivity extends Food4GERDFragmentActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptom_history);
		// use custom font
		((TextView)findViewById(R.id.leftTitle)).setTypeface(C.TYPEFACE.Futura(this));
		((TextView)findViewById(R.id.rightTitle)).setTypeface(C.TYPEFACE.Futura(this));
		((Button)findViewById(R.id.nextbutton)).setTypeface(C.TYPEFACE.Futura(this));
		// Captured so anonymous listeners can reach the activity, since `this` inside them is the
		// listener.
		final SymptomHistoryActivity activity = this;

		// The singleton must already hold a statistic here; the main menu loads the latest one
		// before starting this screen.
		setHistoryTitle();
		
		findViewById(R.id.editStatistic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, SymptomTrackerActivity.class);
				// The boolean extra "edit" marks this launch as different from the plain tracker
				// launches in the main menu and ingredient picker, which pass no extras.
				i.putExtra("edit", true);
				activity.startActivity(i);	
			}
		});
		
		findViewById(R.id.changeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangeStatisticPopup();
			}
		});
		
		findViewById(R.id.changePeriod).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangePeriodPopup((TextView)v);
			}
		});
		
		findViewById(R.id.nextbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Views are added in page order: title, then history list, then graph list. save
				// is called before open, so open acts on the written file.
				PDFHelperInterface pdfHelper = PDFHelperFactory.getPDFHelper(activity);
				View title = activity.findViewById(R.id.leftTitle);
				pdfHelper.addView(title);
				// Each list is the view with id list inside a layout fragment's view. The casts
				// assume an ExpandableListView whose adapter is a BaseExpandableListAdapter.
				ExpandableListView historyList = (ExpandableListView) activity.getSupportFragmentManager().findFragmentById(R.id.historyfragment).getView().findViewById(R.id.list);
				BaseExpandableListAdapter historylistAdapter = (BaseExpandableListAdapter) historyList.getExpandableListAdapter();                
				pdfHelper.addExpandableList(historylistAdapter,historyList);                

				ExpandableListView graphList = (ExpandableListView) activity.getSupportFragmentManager().findFragmentById(R.id.GraphListFragment).getView().findViewById(R.id.list);
				BaseExpandableListAdapter graphListAdapter = (BaseExpandableListAdapter) graphList.getExpandableListAdapter();                
				pdfHelper.addExpandableList(graphListAdapter,graphList);                
				pdfHelper.save();
				pdfHelper.open();
			}
		});
	}

	/**
	 * The title tracks whichever statistic the singleton holds, so it is set again after the user
	 * picks a different one.
	 */
	private void setHistoryTitle() {
		((TextView)findViewById(R.id.leftTitle)).setText(Statistic.getInstance().toString());
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		// CLEAR_TOP brings the existing main menu forward and removes the screens above it, such
		// as the tracker and ingredient picker. The menu's onResume then resets the singleton.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);	
	}

	public void showChangeStatisticPopup(){		
		// The list is fetched once and shared by the adapter and the click handler. The dialog's
		// `which` index maps into the same list, so both must keep the same order.
		final List<StatisticTable> availableStatistics = Statistic.getInstance().getAvailableStatistics();
		LoggedHistoryListAdapter loggedHistoryListAdapter = new LoggedHistoryListAdapter(this,R.layout.checkable_row_item,availableStatistics);
		
		final SymptomHistoryActivity activity = this;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pick_a_statistic);
		builder.setAdapter(loggedHistoryListAdapter, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		       // Loads the chosen statistic first, so the history fragment and the title both read
		       // the new data when refreshed.
		       Statistic.getInstance().init( availableStatistics.get(which));
		       HistoryListFragment historyList = ((HistoryListFragment)activity.getSupportFragmentManager().findFragmentById(R.id.historyfragment));
		       historyList.notifyDataSetChanged();
		       setHistoryTitle();
		    }})
		    .setNegativeButton(R.string.cancelButton,
		    		new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton) {			    				
		    			}}
		    		);
		builder.show();		
	}
	
	private void showChangePeriodPopup(TextView text){
	    final GraphListFragment graphListFragment = ((GraphListFragment)getSupportFragmentManager().findFragmentById(R.id.GraphListFragment));

    	// A new picker is built on each click and starts with the graph's current start and end
    	// dates.
    	final DatePickerFragment datePickerFragment = new DatePickerFragment();
    	datePickerFragment.setStartDate(graphListFragment.getStartDate());
    	datePickerFragment.setEndDate(graphListFragment.getEndDate());
		datePickerFragment.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {			
			@Override
			public void onDateSetListener(Calendar startDate, Calendar endDate) {
			      graphListFragment.setPeriod(startDate,endDate);
			      // The picker does not close itself here; the listener dismisses it after handing
			      // the range to the graph fragment.
			      datePickerFragment.dismiss();				
			}
		});
		datePickerFragment.show(getSupportFragmentManager(),"dialog");
	}
	 @Override
	  public void onStart() {
	    super.onStart();
	    Tracker t = GoogleAnalytics.getInstance(this).getTracker(getResources().getString(R.string.ga_trackingId));
	    t.send(MapBuilder
	        .createAppView()
	        .set(Fields.SCREEN_NAME, "Symptom tracker item summary")
	        .build());
	  }
}
