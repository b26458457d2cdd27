/*
 * Shows the graph list fragment, optionally limited to a date range passed in the intent, and
 * exports its contents as a PDF. Export builds a helper for the device's platform level, feeds it
 * the fragment's expandable list adapter, then saves and opens the file.
 */
package com.bravinor.food4gerd.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.fragment.GraphListFragment;
import com.bravinor.food4gerd.model.PDFHelper.PDFHelperFactory;
import com.bravinor.food4gerd.model.PDFHelper.PDFHelperInterface;

import java.util.Calendar;

public class GraphActivity extends Food4GERDFragmentActivity {
	
	/**
	 * Outer reference used by the anonymous listeners below.
	 */
	final GraphActivity self = this;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.graph_phone);
		
		TextView t = (TextView) findViewById(R.id.title);
		t.setText(getString(R.string.graph));
		t.setTypeface(C.TYPEFACE.Futura(this));
		
		// The range is applied only when startDate is present; endDate is then read as well, and
		// both are cast back from the Serializable extras GraphPeriodActivity puts in.
		if(getIntent().hasExtra("startDate")){
			GraphListFragment frag = (GraphListFragment) getSupportFragmentManager().findFragmentById(R.id.GraphListFragment);
			frag.setPeriod((Calendar)getIntent().getSerializableExtra("startDate"), (Calendar)getIntent().getSerializableExtra("endDate"));
		}
		
		findViewById(R.id.export_graph_button_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			PDFHelperInterface pdfHelper = PDFHelperFactory.getPDFHelper(self);
			// Finds the list inside the fragment's own view, so the fragment must be attached with
			// its view created.
			ExpandableListView listView = ((ExpandableListView)((GraphListFragment) self.getSupportFragmentManager().findFragmentById(R.id.GraphListFragment)).getView().findViewById(R.id.list));
			BaseExpandableListAdapter adapter = ((BaseExpandableListAdapter)listView.getExpandableListAdapter());
			pdfHelper.addExpandableList(adapter, listView);
			// save must run before open, since the file is only complete once save finishes.
			pdfHelper.save();
			pdfHelper.open();
			
			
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
		
	}
	
	@Override
	public void onStart() {
	  super.onStart();
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
					getResources().getString(R.string.ga_trackingId));
			tracker.send(MapBuilder.
			      createAppView().set(Fields.SCREEN_NAME, "Graph").build());
	}
	   
}
