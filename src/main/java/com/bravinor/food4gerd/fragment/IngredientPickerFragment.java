/*
 * Shows ingredients grouped by category in an expandable list and records which ones the user
 * ticks in the shared Statistic object. onCreate marks the stored other ingredients that Statistic
 * already holds and hands them to it as the last-used list. onCreateView loads each category's
 * ingredients from the database, pre-checks those already in Statistic and builds the adapter.
 * Child clicks toggle a row and add or remove the item in Statistic, and plain ingredients are
 * also reported to the host activity, which onAttach requires to implement
 * onIngredientSelectedListener. A click on a null child opens a dialog that creates a custom
 * ingredient.
 */
package com.bravinor.food4gerd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.IngredientAdapter;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.model.Category;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.OtherIngredient;
import com.bravinor.food4gerd.model.Statistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IngredientPickerFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Callback contract for the host activity; for plain ingredients, each method's return value
     * becomes the return value of onChildClick.
     */
    public interface onIngredientSelectedListener {
        public boolean onIngredientSelected(Ingredient ingredient);

        public boolean onIngredientDeSelected(Ingredient ingredient);
    }

    /**
     * Host activity cast in onAttach; it is called only for Ingredient clicks, never for
     * OtherIngredient ones.
     */
    private onIngredientSelectedListener mCallback;
    private IngredientAdapter ingredientAdapter;
    /**
     * Selection store obtained from Statistic.getInstance() in onCreate; it must be set before
     * onCreateView, whose checkIngredients calls read it.
     */
    private Statistic statistic;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statistic = Statistic.getInstance();

        statistic.setLastUsedIngredient(checkOtherIngredients(OtherIngredient.getOthers()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ingredient_picker_expandable_list, container, false);

        // Each element is a one-entry map from a category name to that category's ingredients, in
        // category order, e.g. [{Fruit=[apple, pear]}, {Dairy=[milk]}].
        List<HashMap<String, List<Ingredient>>> ingredientList = new ArrayList<>();

        ExpandableListView list = (ExpandableListView) v.findViewById(R.id.list);
        list.setOnChildClickListener(this);
        list.setOnGroupClickListener(this);

        // Any exception is only printed, so the adapter is still built from whatever categories
        // were added before the failure, possibly none.
        try {
            IngredientDatabaseHelper ingredientDatabaseHelper = OpenHelperManager.getHelper(ApplicationContextProvider.getContext(), IngredientDatabaseHelper.class);

            for (Category category : Category.getCategories(ingredientDatabaseHelper)) {
                HashMap<String, List<Ingredient>> tempMap = new HashMap<>();

                List<Ingredient> ingredients = checkIngredients(Ingredient.getIngredientsByCategoryId(ingredientDatabaseHelper, category.getCategory_id()));

                tempMap.put(category.getName(), ingredients);

                ingredientList.add(tempMap);
            }
            OpenHelperManager.releaseHelper();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ingredientAdapter = new IngredientAdapter(this, getActivity().getApplicationContext(), ingredientList, statistic.getLastUsedOtherIngredient());

        list.setAdapter(ingredientAdapter);

        return v;
    }

    /**
     * Delegates to the adapter, so it works only after onCreateView has assigned
     * ingredientAdapter; an earlier call throws NullPointerException.
     */
    public void setColor(int color) {
        ingredientAdapter.setColor(color);
    }

    public void setAllowCustomEntry(boolean b) {
        ingredientAdapter.setAllowCustomEntry(b);
    }

    /**
     * Marks in place each ingredient that Statistic already holds and returns the same list; flags
     * are only set to true and never cleared, so an ingredient checked earlier stays checked.
     */
    private List<Ingredient> checkIngredients(List<Ingredient> ingredients) {
        for (Iterator<Ingredient> iterator = ingredients.iterator(); iterator.hasNext(); ) {
            Ingredient ingredient = iterator.next();
            if (statistic.hasIngredient(ingredient)) {
                ingredient.setChecked(true);
            }
        }
        return ingredients;
    }

    /**
     * Same in-place marking as checkIngredients, for OtherIngredient items tested with
     * Statistic.hasOtherIngredient.
     */
    private List<OtherIngredient> checkOtherIngredients(List<OtherIngredient> otherIngredients) {
        for (Iterator<OtherIngredient> iterator = otherIngredients.iterator(); iterator.hasNext(); ) {
            OtherIngredient otherIngredient = iterator.next();
            if (statistic.hasOtherIngredient(otherIngredient)) {
                otherIngredient.setChecked(true);
            }
        }
        return otherIngredients;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        boolean handled = false;

        // The row widget is toggled directly and its new checked state is then copied to the
        // model, so the model follows the widget.
        CheckedTextView ingredientRow = (CheckedTextView) v.findViewById(R.id.checkableRowItemName);
        Object ingredient = ingredientAdapter.getChild(groupPosition, childPosition);

        // A null child is the custom-entry row: it opens the dialog, keeps the row unchecked and
        // leaves handled false.
        if (ingredient == null) {
            // add custom ingredient
            showCustomIngredientInputDialog();
            ingredientRow.setChecked(false);
        } else {
            // add standard and predefined ingredients

            ingredientRow.toggle();

            if (ingredient instanceof Ingredient) {
                ((Ingredient) ingredient).setChecked(ingredientRow.isChecked());

                // Statistic is updated before the callback, so the activity already sees the new
                // selection when it is notified.
                if (ingredientRow.isChecked()) {
                    statistic.addIngredient((Ingredient) ingredient);
                    handled = mCallback.onIngredientSelected((Ingredient) ingredient);


                } else {
                    statistic.removeIngredient((Ingredient) ingredient);
                    handled = mCallback.onIngredientDeSelected((Ingredient) ingredient);
                }
            } else if (ingredient instanceof OtherIngredient) {
                ((OtherIngredient) ingredient).setChecked(ingredientRow.isChecked());

                // Other ingredients are tracked only in Statistic and always count as handled.
                if (ingredientRow.isChecked()) {
                    statistic.addOtherIngredient((OtherIngredient) ingredient);
                    handled = true;
                } else {
                    statistic.removeOtherIngredient((OtherIngredient) ingredient);
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the listener fails here with a descriptive
            // ClassCastException rather than later in onChildClick.
            mCallback = (onIngredientSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onIngredientSelectedListener");
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expands or collapses the group by hand and returns true so the list's default
        // group-click handling does not also run.
        if (parent.isGroupExpanded(groupPosition))
            parent.collapseGroup(groupPosition);
        else
            parent.expandGroup(groupPosition);

        return true;
    }

    /**
     * Builds a one-line text prompt; pressing OK with empty text does nothing, otherwise the new
     * item is created already checked and flagged custom.
     */
    private void showCustomIngredientInputDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getResources().getString(R.string.add_other_ingredient_dialog_title));

        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        alert.setView(input);

        // Captured because inside the anonymous listener this refers to the listener, not the
        // fragment.
        final IngredientPickerFragment fragment = this;

        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (input.getText().toString().length() > 0) {
                    OtherIngredient newIngredient = new OtherIngredient();
                    newIngredient.setName(input.getText().toString());
                    newIngredient.setChecked(true);
                    newIngredient.setCustom(true);

                    // The new item is added to the last-used list and to the current selection
                    // before the adapter is told to redraw.
                    statistic.getLastUsedOtherIngredient().add(newIngredient);
                    statistic.addOtherIngredient(newIngredient);

                    fragment.ingredientAdapter.notifyDataSetChanged();
                }
            }
        });

        alert.show();
    }
}
