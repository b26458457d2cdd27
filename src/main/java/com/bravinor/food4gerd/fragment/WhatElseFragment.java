/*
 * Lets the user mark other factors besides food in an expandable list and records them in the
 * shared Statistic object. The group titles are standard reasons, recently used and add your own,
 * and children that Statistic already holds are shown checked. Clicking an Other child toggles it
 * in Statistic. Clicking any other child, such as the prompt string, opens a dialog that creates a
 * checked custom Other.
 */
package com.bravinor.food4gerd.fragment;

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

import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.WhatElseAdapter;
import com.bravinor.food4gerd.model.Other;
import com.bravinor.food4gerd.model.Statistic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WhatElseFragment extends Fragment implements ExpandableListView.OnChildClickListener {
    private ExpandableListView list;

    private WhatElseAdapter adapter;

    private Statistic statistic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statistic = Statistic.getInstance();

        // Stored others are marked against the current selection and handed to Statistic as the
        // recently used list.
        statistic.setLastUsed(checkOthers(Other.getOthers()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_expandable_list, container, false);

        List<String> groupData = new ArrayList<>();
        groupData.add(getResources().getString(R.string.standard_reasons));
        groupData.add(getResources().getString(R.string.recently_used));
        groupData.add(getResources().getString(R.string.add_your_own));

        // Child lists mix types: Other items for selectable rows and a String for the add-your-own
        // prompt.
        List<List<? extends Object>> childData = new ArrayList<>();
        childData.add(checkOthers(getDefaultOthers()));

        childData.add(statistic.getLastUsed());

        // An anonymous ArrayList subclass whose initializer adds the single prompt string; because
        // it is not an Other, onChildClick treats a click on it as a request to add an entry.
        childData.add(new ArrayList<String>() {
            {
                add(getResources().getString(R.string.click_to_add_your_own));
            }
        });

        List<Other> others = Other.getOthers();    // custom others
        childData.add(checkOthers(others));

        childData.add(new ArrayList());

        list = (ExpandableListView) v.findViewById(R.id.list);

        adapter = new WhatElseAdapter(getActivity(), groupData, childData);

        list.setOnChildClickListener(this);
        list.setAdapter(adapter);

        return v;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object child = adapter.getChild(groupPosition, childPosition);
        CheckedTextView whatElseRow = (CheckedTextView) v.findViewById(R.id.checkableRowItemName);

        // The row is toggled first, and the model and Statistic then follow its new state.
        if (child instanceof Other) {
            whatElseRow.toggle();

            Other other = (Other) child;
            other.setChecked(whatElseRow.isChecked());
            if (whatElseRow.isChecked())
                statistic.addOther(other);
            else
                statistic.removeOther(other);
        } else {
            // Any child that is not an Other opens the input dialog, and the row is forced back to
            // unchecked.
            showWhatElseInputDialog();

            whatElseRow.setChecked(false);
        }

        // Always consumes the click.
        return true;
    }

    /**
     * Marks in place each Other that Statistic already holds and returns the same list; flags are
     * only set, never cleared.
     */
    private List<Other> checkOthers(List<Other> others) {
        for (Iterator<Other> iterator = others.iterator(); iterator.hasNext(); ) {
            Other other = iterator.next();
            if (statistic.hasOther(other)) {
                other.setChecked(true);
            }
        }

        return others;
    }

    /**
     * Builds five new, unchecked Other objects named from string resources on every call;
     * checkOthers then decides which appear checked.
     */
    private List<Other> getDefaultOthers() {
        List<Other> others = new ArrayList<>();

        Other firstOne = new Other();
        firstOne.setName(getResources().getString(R.string.other_stressed));
        others.add(firstOne);

        Other secondOne = new Other();
        secondOne.setName(getResources().getString(R.string.other_smoking));
        others.add(secondOne);

        Other thirdOne = new Other();
        thirdOne.setName(getResources().getString(R.string.other_exersice_after_eating));
        others.add(thirdOne);

        Other fourthOne = new Other();
        fourthOne.setName(getResources().getString(R.string.other_irregular_eating));
        others.add(fourthOne);

        Other fifthOne = new Other();
        fifthOne.setName(getResources().getString(R.string.other_big_meal));
        others.add(fifthOne);

        return others;
    }

    /**
     * Shows a one-line prompt; pressing OK with empty text does nothing, otherwise a checked
     * custom Other is created.
     */
    private void showWhatElseInputDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(getResources().getString(R.string.add_other_dialog_title));

        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        alert.setView(input);

        // Captured because inside the anonymous listener this refers to the listener, not the
        // fragment.
        final WhatElseFragment fragment = this;

        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (input.getText().toString().length() > 0) {
                    Other newReason = new Other();
                    newReason.setName(input.getText().toString());
                    newReason.setChecked(true);
                    newReason.setCustom(true);

                    // The new reason is added to the recently used list and to the selection
                    // before the adapter is told to redraw.
                    statistic.getLastUsed().add(newReason);
                    statistic.addOther(newReason);

                    fragment.adapter.notifyDataSetChanged();
                }
            }
        });

        alert.show();
    }
}
