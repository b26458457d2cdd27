/*
 * Binds Symptom items to rows of the checkable row layout, setting each row's name and tick. A
 * holder kept in the row's tag lets a recycled row be rebound without another view lookup.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.Symptom;

import java.util.List;

/**
 * Shows each Symptom as a checkable row. The tick comes from the symptom's selected state on every
 * bind, not from the view.
 */
public class SymptomSettingAdapter extends ArrayAdapter<Symptom> {
    /**
     * Kept only to load the Futura typeface when a row is first inflated.
     */
    private Context context;

    public SymptomSettingAdapter(Context context, int textViewResourceId, List<Symptom> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is none to reuse. Its holder and typeface are set
        // up once here, and a reused row keeps both.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.checkable_row_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (CheckedTextView) convertView.findViewById(R.id.checkableRowItemName);
            viewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
            convertView.setTag(viewHolder);
        } else {
            // A reused row has the holder stored when it was inflated, so no findViewById runs on
            // each bind.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Symptom symptom = getItem(position);

        viewHolder.name.setText(symptom.getName());
        // Without this, a reused row would keep the tick of the symptom it last showed.
        viewHolder.name.setChecked(symptom.isSelected());

        return convertView;
    }

    static class ViewHolder {
        CheckedTextView name;
    }
}
