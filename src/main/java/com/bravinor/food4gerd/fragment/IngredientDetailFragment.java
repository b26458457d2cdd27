/*
 * Lists the current Statistic's ingredients in detail rows and lets callers add or remove single
 * rows after the view exists. The adapter works on a copy, so these edits change only what is
 * shown.
 */
package com.bravinor.food4gerd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.IngredientDetailAdapter;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.Statistic;

import java.util.ArrayList;

public class IngredientDetailFragment extends Fragment {

	private ListView list;
	private IngredientDetailAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_list, container, false);
		list = ((ListView) v.findViewById(R.id.mainList));
		// The copy keeps adapter inserts and removals from changing the Statistic's own
		// collection.
		ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>(Statistic.getInstance().getIngredients());
		adapter = new IngredientDetailAdapter(getActivity(), R.layout.ingredient_detail_row, ingredients);
		list.setAdapter(adapter);
		return v;
	}

	/**
	 * Needs onCreateView to have run, or adapter is still null.
	 */
	public void addIngredient(Ingredient ingredient) {
		// Position 0 puts the newly added ingredient at the top of the list.
		adapter.insert(ingredient, 0);
		adapter.notifyDataSetChanged();
	}

	public void removeIngredient(Ingredient ingredient) {
		// Removes the first item equal to the argument by its equals, and does nothing if there is
		// none.
		adapter.remove(ingredient);
		adapter.notifyDataSetChanged();
	}

}
