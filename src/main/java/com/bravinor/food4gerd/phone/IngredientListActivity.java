/*
 * Lets the user pick ingredients in the embedded picker fragment, then either opens a detail list
 * or, when started with an "alternative" extra, saves the shared Statistic and opens the history
 * list. The fragment calls back into onIngredientSelected and onIngredientDeSelected, and these
 * switch the next button between its active and disabled colors. Whether the button starts or ends
 * disabled depends on the ingredient count held by the Statistic singleton, not on the local list.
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
import com.bravinor.food4gerd.fragment.IngredientPickerFragment;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.Statistic;

import java.util.ArrayList;

public class IngredientListActivity extends Food4GERDFragmentActivity implements
		IngredientPickerFragment.onIngredientSelectedListener {

	/**
	 * Filled and emptied by the picker callbacks, one entry per selection or deselection.
	 */
	private ArrayList<Ingredient> ingredientList;
	private Integer buttonColor;
	private Integer buttonDisabledColor;

	public IngredientListActivity() {
		ingredientList = new ArrayList<Ingredient>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.ingredient_picker_phone);

		// buttonColor holds a color resource id, buttonDisabledColor a resolved color value
		buttonColor = R.color.orange;
		buttonDisabledColor = getResources().getColor(R.color.orange_gray);

		// Alternative mode uses plain gray rather than orange-gray for the disabled button, and
		// any non-null string value turns the mode on.
		if (getIntent().getStringExtra("alternative") != null) {
			buttonDisabledColor = getResources().getColor(R.color.gray);
		}
		
		final Button next = (Button) findViewById(R.id.nextbutton);
		next.setTypeface(C.TYPEFACE.Futura(this));
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.ingredient_picker));
		title.setTypeface(C.TYPEFACE.Futura(this));
		
		
		Intent intent = getIntent();
		
		// A "color" extra must be a color resource id, because it is later passed to
		// getResources().getColor. It replaces the default orange for both the picker and the
		// button, and the title gets the purple background.
		if (intent.getSerializableExtra("color") != null) {
			buttonColor = (Integer) intent.getSerializableExtra("color");
			
			title.setBackgroundDrawable(getResources().getDrawable(R.drawable.deep_purple));
		}

		// buttonColor is non-null here, because it starts as R.color.orange and is only replaced
		// by a non-null extra, so the fragment is always tinted.
		if (buttonColor != null) {
			IngredientPickerFragment ingredientPickerFragment = (IngredientPickerFragment) getSupportFragmentManager()
					.findFragmentById(R.id.ingredientListViewPhone);
			// The fragment must be declared in the layout under this id, so this lookup depends on
			// the setContentView call above.
			ingredientPickerFragment.setColor(getResources().getColor(buttonColor));
			
			next.setBackgroundColor(getResources().getColor(buttonColor));

			if (getIntent().getStringExtra("alternative") != null) {
				ingredientPickerFragment.setAllowCustomEntry(true);
			}
		}
		
		final IngredientListActivity activity = this;
		// Runs after the active color is applied, so an empty selection overrides it. For example,
		// zero ingredients in Statistic gives a disabled button painted with buttonDisabledColor.
		if (Statistic.getInstance().getIngredients().size() <= 0) {
			next.setEnabled(false);
			next.setBackgroundColor(buttonDisabledColor);
		}

		if (getIntent().getStringExtra("alternative") != null) {
			next.setText(R.string.save);
		}

		findViewById(R.id.nextbutton).setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {

				Intent i;
				// In alternative mode the Statistic is saved, with this activity as context,
				// before the history list is started.
				if (getIntent().getStringExtra("alternative") != null) {
					Statistic.getInstance().save(activity);
					i = new Intent(activity,
							HistoryListActivity.class);
				}
				else {
					i = new Intent(activity,
							DetailListActivity.class);
				}
				activity.startActivity(i);

				
			}
		});
		
		findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, StartActivity.class);
				// CLEAR_TOP returns to an existing StartActivity in the task by closing the
				// screens above it, rather than stacking a new menu on top.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
			}
			
		});
	}

	@Override
	public boolean onIngredientSelected(Ingredient ingredient) {
		ingredientList.add(ingredient);

		Button b = (Button) findViewById(R.id.nextbutton);
		b.setEnabled(true);
		// The color resource is resolved again on each call because buttonColor holds an id, not a
		// color value.
		b.setBackgroundColor(getResources().getColor(buttonColor));
		return true;
	}

	@Override
	public boolean onIngredientDeSelected(Ingredient ingredient) {
		ingredientList.remove(ingredient);

		// The button is disabled again only when the Statistic singleton reports no ingredients,
		// so removing one of several keeps it active.
		if (Statistic.getInstance().getIngredients().size() <= 0) {
			Button b = (Button) findViewById(R.id.nextbutton);
			b.setEnabled(false);
			b.setBackgroundColor(buttonDisabledColor);
		}

		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		String analyticsId = getResources().getString(R.string.ga_trackingId);
	    GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(this);
	    Tracker t = gaInstance.getTracker(analyticsId);

	    // Sends a screen view hit on every start, including returns from other screens.
	    t.send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, "Ingredient selection").build());
	}
}
