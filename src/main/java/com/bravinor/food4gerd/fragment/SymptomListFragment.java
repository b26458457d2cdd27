/*
 * Shows all symptoms from the database as a checkable list and keeps the user's choice in
 * selectedSymptoms. The initial choice is the set of configured symptoms loaded in resetSelection.
 * Each click toggles one row and notifies the host activity, and saveToUserDefaults stores the
 * chosen ids in the default shared preferences.
 */
package com.bravinor.food4gerd.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.SymptomSettingAdapter;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.model.Symptom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SymptomListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private SymptomSettingAdapter adapter = null;

    private ArrayList<Symptom> symptoms;
    /**
     * Symptoms currently chosen; rebuilt by resetSelection and changed one at a time by
     * onItemClick.
     */
    private ArrayList<Symptom> selectedSymptoms;

    private SharedPreferences preferences;
    /**
     * Created in onCreate, so saveToUserDefaults needs onCreate to have run.
     */
    private SharedPreferences.Editor editor;

    public interface OnSymptomSelectListener {
        void onSelectionChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        IngredientDatabaseHelper ingredientDatabaseHelper = OpenHelperManager.getHelper(ApplicationContextProvider.getContext(), IngredientDatabaseHelper.class);

        symptoms = new ArrayList<>(Symptom.getSymptoms(ingredientDatabaseHelper));
        OpenHelperManager.releaseHelper();

        resetSelection();
        editor = preferences.edit();
    }

    /**
     * Reloads the configured symptoms and resets every symptom's selected flag, discarding clicks
     * made since the last load. Membership is tested with contains, so it depends on Symptom's
     * equals.
     */
    public void resetSelection() {
        IngredientDatabaseHelper ingredientDatabaseHelper = OpenHelperManager.getHelper(ApplicationContextProvider.getContext(), IngredientDatabaseHelper.class);

        selectedSymptoms = new ArrayList<>();

        List<Symptom> tempList = Symptom.getConfiguredSymptoms(ingredientDatabaseHelper);
        OpenHelperManager.releaseHelper();
        selectedSymptoms.addAll(tempList);

        for (Iterator<Symptom> iterator = symptoms.iterator(); iterator.hasNext(); ) {
            Symptom tempSymptom = iterator.next();
            if (selectedSymptoms.contains(tempSymptom))
                tempSymptom.setSelected(true);
            else
                tempSymptom.setSelected(false);
        }

        // onCreate calls this before onCreateView has built the adapter, so the adapter can still
        // be null here.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_list, container, false);

        adapter = new SymptomSettingAdapter(getActivity(), R.layout.checkable_row_item, symptoms);

        ListView list = ((ListView) v.findViewById(R.id.mainList));
        list.setSelector(R.drawable.list_selector);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CheckedTextView symptomRow = (CheckedTextView) view.findViewById(R.id.checkableRowItemName);
        // The row widget is toggled first, and the list and the model flag then follow its new
        // state.
        symptomRow.toggle();

        if (symptomRow.isChecked())
            selectedSymptoms.add(adapter.getItem(position));
        else
            selectedSymptoms.remove(adapter.getItem(position));

        // The host activity must implement OnSymptomSelectListener; otherwise the cast after this
        // line throws ClassCastException.
        adapter.getItem(position).setSelected(symptomRow.isChecked());

        ((OnSymptomSelectListener) getActivity()).onSelectionChanged();
    }

    public ArrayList<Symptom> getSelectedSymptoms() {
        return selectedSymptoms;
    }

    /**
     * Writes the ids as a semicolon-terminated string under the key selectedsymptoms with a
     * synchronous commit; for example, ids 3 and 7 give "3;7;". An empty selection writes nothing,
     * so the previously saved value stays.
     */
    public void saveToUserDefaults() {
        if (selectedSymptoms.size() > 0) {
            String s = "";
            for (Symptom symptom : selectedSymptoms) {
                s += symptom.getSymptom_id() + ";";
            }

            editor.putString("selectedsymptoms", s).commit();
        }
    }
}
