/*
 * Lists settings option strings, one settings_row per item, writing the string into the row's
 * checkableRowItemName view. Rows are inflated only when no recycled view is supplied, and the
 * title view is then cached in a ViewHolder tag for reuse.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinor.food4gerd.R;

import java.util.ArrayList;

public class SettingsAdapter extends ArrayAdapter<String> {
    private Context context;

    public SettingsAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.settings_row, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.checkableRowItemName);
            convertView.setTag(viewHolder);

            // This runs only while a row is inflated, so the chevron is blanked on the row built
            // for position 2 and not on later rebinds.
            if (position == 2) {
                TextView chevron = (TextView) convertView.findViewById(R.id.chevronRight);
                chevron.setText("");
            }

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String option = getItem(position);

        viewHolder.title.setText(option);

        return convertView;
    }

    /**
     * Caches the looked-up title so rebinding a recycled row needs no findViewById.
     */
    static class ViewHolder {
        TextView title;
        ImageView image;
    }
}
