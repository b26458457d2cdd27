/*
 * Screen that pairs an ingredient picker fragment with a detail fragment and opens the symptom
 * tracker from its next button. The picker calls back on select and deselect, and this activity
 * forwards each ingredient to the detail fragment. The next button's enabled state and colours
 * follow the ingredient list held by the shared Statistic singleton. The button is disabled on
 * create when that list is empty and again after a deselect that leaves it empty. Any selection
 * enables it. On start, a Google Analytics app-view hit is sent with a fixed screen name.
 */
package com.bravinor.food4gerd.tablet;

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
import com.bravinor.food4gerd.fragment.IngredientDetailFragment;
import com.bravinor.food4gerd.fragment.IngredientPickerFragment;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.Statistic;

public class IngredientPickerActivity extends Food4GERDFragmentActivity implements IngredientPickerFragment.onIngredientSelectedListener{
	private IngredientDetailFragment detail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.ingredient_picker);
		// The detail fragment is declared in the layout, so it can only be found after
		// setContentView. It is looked up once and reused by both selection callbacks.
		detail = ((IngredientDetailFragment)getSupportFragmentManager().findFragmentById(R.id.ingredientDetailFragment));

		((TextView)findViewById(R.id.leftTitle)).setTypeface(C.TYPEFACE.Futura(this));
		((TextView)findViewById(R.id.rightTitle)).setTypeface(C.TYPEFACE.Futura(this));
		((Button)findViewById(R.id.nextbutton)).setTypeface(C.TYPEFACE.Futura(this));

		// When ingredients are already present, e.g. kept in the singleton from an earlier visit,
		// the button is left as the layout defines it.
		if (Statistic.getInstance().getIngredients().size() == 0){
			disableNextButton();
		}
		
		
		// Captured because inside the anonymous listener `this` refers to the listener, not the
		// activity.
		final IngredientPickerActivity activity = this; 
		
		findViewById(R.id.nextbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, SymptomTrackerActivity.class);
				activity.startActivity(i);		
			}
		});
	}
	
	@Override
	public boolean onIngredientSelected(Ingredient ingredient) {
		detail.addIngredient(ingredient);
		// Enables on every selection without checking the count, since at least one ingredient was
		// just added.
		enableNextButton();
		return true;
	}
	
	public boolean onIngredientDeSelected(Ingredient ingredient) {
		detail.removeIngredient(ingredient);
		// The singleton's count is read after the detail fragment has handled the removal, so
		// removing the last ingredient disables the button.
		if (Statistic.getInstance().getIngredients().size() <= 0){
			disableNextButton();
		}
		return true;
	}
	
	/**
	 * Sets the enabled flag and the colours together so the button's look always matches whether
	 * it can be pressed.
	 */
	private void enableNextButton(){
		Button button = ((Button)findViewById(R.id.nextbutton));
		button.setEnabled(true);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setBackgroundColor(getResources().getColor(R.color.orange));
	}
	
	private void disableNextButton(){
		Button button = ((Button)findViewById(R.id.nextbutton));
		button.setEnabled(false);
		button.setTextColor(getResources().getColor(R.color.black));
		button.setBackgroundColor(getResources().getColor(R.color.orange_gray));
		
	}
	@Override
	  public void onStart() {
	    super.onStart();
	    // The tracker is keyed by the tracking id stored as a string resource.
	    Tracker t = GoogleAnalytics.getInstance(this).getTracker(getResources().getString(R.string.ga_trackingId));
	    t.send(MapBuilder
	        .createAppView()
	        .set(Fields.SCREEN_NAME, "Ingredient selection")
	        .build());
	  }

}
