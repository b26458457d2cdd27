/*
 * Shows one expandable graph per symptom over a date period that starts as the last seven days.
 * onCreateView borrows IngredientDatabaseHelper through OpenHelperManager and releases it right
 * after loading the symptoms. It then builds a Graph for each symptom and gives both lists to a
 * new GraphListAdapter. setPeriod repeats that load for a new range and relies on onCreateView
 * having already set list and graphs.
 */
package com.bravinor.food4gerd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.GraphListAdapter;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.model.Graph;
import com.bravinor.food4gerd.model.Symptom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GraphListFragment extends Fragment {

	private ExpandableListView list;
	private GraphListAdapter adapter;
	private List<Graph> graphs;

	private Calendar startDate;
	private Calendar endDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startDate = Calendar.getInstance();
		// Lenient Calendar carries a day of year below 1 into the previous year. endDate is now,
		// including the current time of day.
		startDate.set(Calendar.DAY_OF_YEAR, startDate.get(Calendar.DAY_OF_YEAR) - 7);
		endDate = Calendar.getInstance();

	}

	public GraphListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.main_expandable_list, container, false);

		try {
			// Each getHelper is paired with releaseHelper right after the query, so the helper is
			// not held while graphs are built.
			IngredientDatabaseHelper dbhelper = OpenHelperManager.getHelper(ApplicationContextProvider.getContext(),
			    IngredientDatabaseHelper.class);
			list = (ExpandableListView) v.findViewById(R.id.list);

			List<Symptom> symptoms = Symptom.getSymptomsForGraph(dbhelper, startDate, endDate);
			OpenHelperManager.releaseHelper();

			graphs = new ArrayList<Graph>();
			for (Symptom s : symptoms)
				graphs.add(new Graph(s, startDate, endDate));

			adapter = new GraphListAdapter(getActivity(), symptoms, graphs);

			list.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	public void setPeriod(Calendar startDate, Calendar endDate) {

		// Only the year, month and day are copied into the fragment's own calendars, which keep
		// their time of day. The symptom query below is given the caller's calendars, while the
		// graphs get the fragment's copies.
		this.startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
		this.endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

		IngredientDatabaseHelper dbhelper = OpenHelperManager.getHelper(ApplicationContextProvider.getContext(),
		    IngredientDatabaseHelper.class);
		List<Symptom> symptoms = Symptom.getSymptomsForGraph(dbhelper, startDate, endDate);
		OpenHelperManager.releaseHelper();
		// The new period's symptoms and graphs go to a new adapter, so the groups match the period.
		graphs.clear();
		for (Symptom s : symptoms)
			graphs.add(new Graph(s, this.startDate, this.endDate));

		// Each newly built graph reloads its data before the adapter is made.
		for (Graph graph : graphs) {
			graph.reloadData();
		}

		adapter = new GraphListAdapter(getActivity(), symptoms, graphs);
		list.setAdapter(adapter);

	}

	/**
	 * These return the fragment's own calendars, so a caller who changes them also changes the
	 * period the graphs use.
	 */
	public Calendar getStartDate() {
		return startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

}
