/*
 * Second step of symptom tracking: it chooses between two layouts from the ingredients already
 * selected in the shared Statistic singleton and the "edit" extra. The save button stores that
 * Statistic and then opens the symptom history. The ingredient picker callbacks return false
 * without acting. Each start reports a "Symptom date selection" screen view to Google Analytics.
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
import com.bravinor.food4gerd.fragment.IngredientPickerFragment;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.Statistic;

public class SymptomTrackerStep2Activity extends Food4GERDFragmentActivity implements IngredientPickerFragment.onIngredientSelectedListener, View.OnClickListener {

	public SymptomTrackerStep2Activity() {
		
	}
	
	/*
	 *	BEGIN Lifecycle Methods
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The alt layout is used only when at least one ingredient is already selected and the
		// screen is not in edit mode. For example, two selected ingredients with edit false give
		// the alt layout, while the same two with edit true give the picker layout.
		if(Statistic.getInstance().getSelectedIngredients().size() > 0 && !getIntent().getBooleanExtra("edit", false)){
			super.setContentView(R.layout.symptom_tracker_step_2_alt);
		}else{
			super.setContentView(R.layout.symptom_tracker_step_2);
			
			// Setup the IngredientPickerFragment
			IngredientPickerFragment ingredientPickerFragment = (IngredientPickerFragment) getSupportFragmentManager().findFragmentById(R.id.symptomTrackerIngredientPickerFragment);
			// The picker is configured only in this branch, where the layout that contains it has
			// been set.
			ingredientPickerFragment.setColor(getResources().getColor(R.color.history));
			ingredientPickerFragment.setAllowCustomEntry(true);
		}
	
		// These lookups run after either branch, so both layouts need savebutton, leftTitle and
		// rightTitle.
		findViewById(R.id.savebutton).setOnClickListener(this);
		((TextView)findViewById(R.id.leftTitle)).setTypeface(C.TYPEFACE.Futura(this));
		((TextView)findViewById(R.id.rightTitle)).setTypeface(C.TYPEFACE.Futura(this));
		((Button)findViewById(R.id.savebutton)).setTypeface(C.TYPEFACE.Futura(this));

	}
	
	/*
	 *	END Lifecycle Methods
	 */

	@Override
	public boolean onIngredientSelected(Ingredient ingredient) {
		// A selection is ignored here and false is returned.
		return false;
	}

	@Override
	public boolean onIngredientDeSelected(Ingredient ingredient) {
		return false;
	}
	
	@Override
	public void onClick(View view){
		// The Statistic is saved with this activity as context before the history screen is
		// started.
		Statistic.getInstance().save(this);
		// Move to the symptom history
		Intent i = new Intent(this, SymptomHistoryActivity.class);
		startActivity(i);
	}

	@Override
	public void onStart(){
		super.onStart();
		
		Tracker t = GoogleAnalytics.getInstance(this).getTracker(getResources().getString(R.string.ga_trackingId));
		t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Symptom date selection").build());
	}
}
