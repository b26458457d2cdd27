/*
 * Shows the saved symptom history from its fragment and lets the user edit it in the symptom list,
 * go home, or export the list as a PDF. Back always goes to LoggedHistoryPickerActivity instead of
 * the previous screen, and the action bar gets the back-to-home menu.
 */
package com.bravinor.food4gerd.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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
import com.bravinor.food4gerd.model.PDFHelper.PDFHelperFactory;
import com.bravinor.food4gerd.model.PDFHelper.PDFHelperInterface;

public class HistoryListActivity extends Food4GERDFragmentActivity {
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
				super.setContentView(R.layout.history_list_phone);
				
		Button b = (Button) findViewById(R.id.editbutton);
		b.setTypeface(C.TYPEFACE.Futura(this));
		
		TextView t = (TextView) findViewById(R.id.title);
		t.setText(getResources().getString(R.string.symptom_history));
		t.setTypeface(C.TYPEFACE.Futura(this));
		
		// Reference to this activity for the anonymous listeners.
		final HistoryListActivity self = this;
		findViewById(R.id.editbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i;
				i = new Intent(self, SymptomListActivity.class);
				self.startActivity(i);
				
			}
			});
		
		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i;
				i = new Intent(self, StartActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				self.startActivity(i);
			}
		});
		
		// Export runs add, save and open in that order; the helper is built per click, so each
		// export rewrites History.pdf.
		findViewById(R.id.export_history_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			PDFHelperInterface pdfHelper = PDFHelperFactory.getPDFHelper(self);
			// The list is looked up in the history fragment's view, so the fragment must already
			// have its view.
			ExpandableListView listView = ((ExpandableListView) self.getSupportFragmentManager().findFragmentById(R.id.historyfragment).getView().findViewById(R.id.list));
			BaseExpandableListAdapter adapter = ((BaseExpandableListAdapter)listView.getExpandableListAdapter());
			pdfHelper.addExpandableList(adapter, listView);
			pdfHelper.save();
			pdfHelper.open();
			
			
			}
		});
		
	}
	
	/**
	 * Replaces the default back behaviour: CLEAR_TOP finishes activities above an existing
	 * LoggedHistoryPickerActivity, so back can skip several screens.
	 */
	@Override
    public void onBackPressed() {
		Intent i = new Intent(this, LoggedHistoryPickerActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.backtohome_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	
	@Override
	public void onStart() {
	  super.onStart();
		// Get a Tracker and report the screen view
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
					getResources().getString(R.string.ga_trackingId));
			tracker.send(MapBuilder.
			      createAppView().set(Fields.SCREEN_NAME, "Symptom tracker item summary").build());
	}
    
}
