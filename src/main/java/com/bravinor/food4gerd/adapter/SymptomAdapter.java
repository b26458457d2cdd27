/*
 * Binds a list of Symptom models to rows with a name, a numeric severity and a SeekBar, and writes
 * SeekBar changes back into those same Symptom objects. getView fills each row from the symptom's
 * value, colors the number through setSevereColor and attaches a listener for that position. The
 * listener keeps the label and color in step while the bar moves, and stores the progress into the
 * list item when a touch starts and when it stops, so the caller's list ends up holding the edited
 * values.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.model.Symptom;

import java.util.List;

public class SymptomAdapter extends ArrayAdapter<Symptom> {
    /**
     * The list passed to the constructor; the listener reads items from it by position, so seek
     * bar edits change the caller's Symptom objects.
     */
    private final List<Symptom> symptoms;
    private Context context;

    public SymptomAdapter(Context context, int textViewResourceId, List<Symptom> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.symptoms = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.symptom_row, null);
            viewHolder = new ViewHolder();
            viewHolder.symptom = (TextView) convertView.findViewById(R.id.symptomName);
            viewHolder.symptom.setTypeface(C.TYPEFACE.Futura(context));
            viewHolder.value = (TextView) convertView.findViewById(R.id.symptomValue);
            viewHolder.value.setTypeface(C.TYPEFACE.Futura(context));
            viewHolder.severe = (SeekBar) convertView.findViewById(R.id.severe);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Symptom symptom = getItem(position);

        if (symptom != null) {
            viewHolder.symptom.setText(symptom.getName());
            viewHolder.severe.setProgress(symptom.getValue());
            viewHolder.severe.setId(position);
            viewHolder.value.setText(Integer.toString(symptom.getValue()));
            setSevereColor(viewHolder, symptom.getValue());
            // setOnSeekBarChangeListener replaces the listener from an earlier binding of this
            // recycled row, so edits go to the symptom now at this position.
            attachProgressListener(viewHolder, position);
        }

        return convertView;
    }
    /**
     * Picks symptom_seek_0 to symptom_seek_5 by exact value, e.g. 3 gives symptom_seek_3; values
     * outside 0 to 5 leave the text color unchanged.
     */
    private void setSevereColor(ViewHolder viewHolder, int value) {
        switch (value) {
            case 0:
                viewHolder.value.setTextColor(getContext().getResources().getColor(R.color.symptom_seek_0));
                break;
            case 1:
                viewHolder.value.setTextColor(getContext().getResources().getColor(R.color.symptom_seek_1));
                break;
            case 2:
                viewHolder.value.setTextColor(getContext().getResources().getColor(R.color.symptom_seek_2));
                break;
            case 3:
                viewHolder.value.setTextColor(getContext().getResources().getColor(R.color.symptom_seek_3));
                break;
            case 4:
                viewHolder.value.setTextColor(getContext().getResources().getColor(R.color.symptom_seek_4));
                break;
            case 5:
                viewHolder.value.setTextColor(getContext().getResources().getColor(R.color.symptom_seek_5));
                break;
            default:
                break;
        }
    }

    private void attachProgressListener(final ViewHolder viewHolder, final int position) {
        viewHolder.severe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                viewHolder.value.setText(Integer.toString(progress));
                setSevereColor(viewHolder, progress);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                // Writing progress at touch start and stop leaves the Symptom holding the final
                // value after a drag; changes made without a touch are not stored.
                Symptom symptom = symptoms.get(position);
                symptom.setValue(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Symptom symptom = symptoms.get(position);
                symptom.setValue(seekBar.getProgress());
            }
        });
    }

    static class ViewHolder {
        TextView symptom;
        TextView value;
        SeekBar severe;
    }
}
