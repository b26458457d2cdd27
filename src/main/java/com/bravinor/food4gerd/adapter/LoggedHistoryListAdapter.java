/*
 * Shows each StatisticTable of the list as one history_list_row, with the text from the item's
 * toString() in the Futura typeface. A row is inflated only when no recycled view is passed in,
 * and its TextView is then cached in a ViewHolder tag so recycled rows skip the lookup.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.database.table.StatisticTable;

import java.util.List;

public class LoggedHistoryListAdapter extends ArrayAdapter<StatisticTable> {
    private Context context;

    public LoggedHistoryListAdapter(Context context, int resource, List<StatisticTable>
            objects) {
        super(context, resource, objects);
        // Kept for loading the typeface while rows are built.
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.history_list_row,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.loggedHistoryRow);
            // Set only on new rows; a recycled row keeps the typeface it got when it was inflated.
            viewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StatisticTable item = getItem(position);

        viewHolder.name.setText(item.toString());

        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
