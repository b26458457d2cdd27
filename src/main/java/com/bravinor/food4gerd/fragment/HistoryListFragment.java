/*
 * Shows the current Statistic in an expandable list with three groups: severities, other reasons
 * and food. children holds one list per group in the same order, and the adapter shares that outer
 * list. updateChildren refills it in place, merging Ingredient and OtherIngredient items into one
 * list sorted by name. notifyDataSetChanged fetches the Statistic singleton again and refreshes
 * the list, so it needs onCreateView to have run first.
 */
package com.bravinor.food4gerd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.HistoryListAdapter;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.OtherIngredient;
import com.bravinor.food4gerd.model.Statistic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryListFragment extends Fragment {

	private ExpandableListView list;
	private HistoryListAdapter adapter;
	private List<List<? extends Object>> children;
	private Statistic statistic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		statistic = Statistic.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.main_expandable_list, container, false);

		// The order of these groups must match the order in which updateChildren adds child lists,
		// because the adapter pairs them by index.
		List<String> groups = new ArrayList<String>();
		groups.add(getResources().getString(R.string.severities));
		groups.add(getResources().getString(R.string.other_reasons));
		groups.add(getResources().getString(R.string.food));

		// The adapter keeps this same list object, so clearing and refilling it in updateChildren
		// is enough for notifyDataSetChanged to show new data.
		children = new ArrayList<List<? extends Object>>();

		updateChildren();

		list = (ExpandableListView) v.findViewById(R.id.list);
		adapter = new HistoryListAdapter(getActivity(), groups, children);
		list.setAdapter(adapter);

		return v;
	}

	private void updateChildren() {
		children.clear();
		// add symptoms
		children.add(statistic.getSymptoms());
		// add other reasons
		children.add(statistic.getOthers());

		// add food
		List<Object> ingredients = new ArrayList<Object>();
		for (Ingredient i : statistic.getIngredients())
			ingredients.add(i);
		for (OtherIngredient oi : statistic.getOtherIngredients()) {
			ingredients.add(oi);
		}

		// Any item that is not an Ingredient is cast to OtherIngredient, which holds only because
		// just those two types are added above. String.compareTo is case-sensitive, so "Zucchini"
		// sorts before "apple".
		Collections.sort(ingredients, new Comparator<Object>() {

			@Override
			public int compare(Object first, Object second) {
				if (first instanceof Ingredient) {
					if (second instanceof Ingredient) {
						return ((Ingredient) first).getName().compareTo(((Ingredient) second).getName());
					} else {
						return ((Ingredient) first).getName().compareTo(((OtherIngredient) second).getName());
					}
				} else {
					if (second instanceof Ingredient) {
						return ((OtherIngredient) first).getName().compareTo(((Ingredient) second).getName());
					} else {
						return ((OtherIngredient) first).getName().compareTo(((OtherIngredient) second).getName());
					}
				}
			}
		});

		children.add(ingredients);
	}

	/**
	 * Fetches the singleton again first, so a Statistic replaced since onCreate is picked up.
	 */
	public void notifyDataSetChanged() {
		statistic = Statistic.getInstance();
		updateChildren();
		adapter.notifyDataSetChanged();
	}
}
