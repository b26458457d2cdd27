/*
 * Builds the symptom list for the tracker by merging the symptoms already in Statistic with the
 * configured ones from the database, then drops duplicates. The merged list is stored back in
 * Statistic, and onCreateView shows it in a list through SymptomAdapter.
 */
package com.bravinor.food4gerd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.SymptomAdapter;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.model.Statistic;
import com.bravinor.food4gerd.model.Symptom;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SymptomTrackerFragment extends Fragment {
    private Statistic statistic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statistic = Statistic.getInstance();

        // Any failure is only printed, and the list shown is then whatever getSymptoms returns.
        try {
            List<Symptom> symptoms = statistic.getSymptoms();

            IngredientDatabaseHelper ingredientDatabaseHelper = OpenHelperManager.getHelper(ApplicationContextProvider.getContext(), IngredientDatabaseHelper.class);

            symptoms.addAll(Symptom.getConfiguredSymptoms(ingredientDatabaseHelper));

            // LinkedHashSet drops duplicates by equals and hashCode while keeping first-seen
            // order, so [A, B] plus configured [B, C] becomes [A, B, C].
            Set<Symptom> uniqueSymptoms = new LinkedHashSet<>();
            uniqueSymptoms.addAll(symptoms);

            symptoms.clear();
            symptoms.addAll(uniqueSymptoms);

            statistic.setSymptoms(symptoms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_list, container, false);

        // Reads the merged list back from Statistic, so onCreate must have run first.
        SymptomAdapter adapter = new SymptomAdapter(getActivity(), R.id.symptomName, statistic.getSymptoms());

        ListView list = ((ListView) v.findViewById(R.id.mainList));
        list.setAdapter(adapter);

        return v;
    }
}
