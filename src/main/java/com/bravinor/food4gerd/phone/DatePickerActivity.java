/*
 * Screen whose next button either saves the current Statistic and moves to the history list, or
 * opens the ingredient list when no ingredients are selected yet. It also offers a home button and
 * reports its screen view to analytics on each start.
 */
package com.bravinor.food4gerd.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.Food4GERDFragmentActivity;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.Statistic;

public class DatePickerActivity extends Food4GERDFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.date_picker_phone);
		
		Button b = (Button) findViewById(R.id.nextbutton);
		b.setTypeface(C.TYPEFACE.Futura(this));
		
		TextView t = (TextView) findViewById(R.id.title);
		t.setText(getResources().getString(R.string.symptom_tracker));
		t.setTypeface(C.TYPEFACE.Futura(this));
		
		findViewById(R.id.nextbutton).setOnClickListener(this);
		// Captured for the anonymous listener, where this would refer to the listener itself.
		final DatePickerActivity self = this;
		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i;
				i = new Intent(self, StartActivity.class);
				// CLEAR_TOP finishes the activities above StartActivity when it is already in the
				// back stack, instead of stacking another copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				self.startActivity(i);
			}
		});
		
	}
	
	/**
	 * An empty selection never saves; only a non-empty one is stored before the history list
	 * opens.
	 */
	public void onClick(View v) {
		if(Statistic.getInstance().getSelectedIngredients().size() > 0){
			Statistic.getInstance().save(this);
			Intent i = new Intent(this, HistoryListActivity.class);
			startActivity(i);
		} else {
			// No selection yet: the ingredient list opens with the history color and the
			// alternative flag as the string true.
			Intent i = new Intent(this, IngredientListActivity.class);
			i.putExtra("color", R.color.history);
			i.putExtra("alternative", "true");
			startActivity(i);
		}
		

		
	}
	
	@Override
	public void onStart() {
	  super.onStart();
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker(
					getResources().getString(R.string.ga_trackingId));
			tracker.send(MapBuilder.
			      createAppView().set(Fields.SCREEN_NAME, "Date selection").build());
	}
}
