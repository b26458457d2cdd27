/*
 * Lets the user choose the date and the part of the day for a symptom entry and writes both into
 * the shared Statistic object. When Statistic has no date yet, the current time is used and the
 * day part is derived from its hour; otherwise the stored date and day part are shown again. The
 * date is limited to a window from one month before to one day after that initial date. On API 11
 * and above the DatePicker enforces this window, and onDateChanged checks it on every level.
 */
package com.bravinor.food4gerd.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.adapter.DayPartAdapter;
import com.bravinor.food4gerd.model.DayPart;
import com.bravinor.food4gerd.model.Statistic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class SymptomDatePickerFragment extends Fragment implements AdapterView.OnItemClickListener, DatePicker.OnDateChangedListener {

    private DatePicker picker;
    private ListView dayPartSelector;
    private DayPartAdapter adapter;
    private ArrayList<DayPart> dayParts;
    /**
     * Bounds computed once in onCreateView from the initial date and read by onDateChanged.
     */
    private Calendar maxDate;
    private Calendar minDate;

    private Statistic statistic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statistic = Statistic.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.symptom_date_picker, container, false);

        TextView timepick = (TextView) v.findViewById(R.id.timeofday);
        timepick.setTypeface(C.TYPEFACE.Futura(getActivity()));

        TextView datepick = (TextView) v.findViewById(R.id.pickdate);
        datepick.setTypeface(C.TYPEFACE.Futura(getActivity()));

        dayPartSelector = (ListView) v.findViewById(R.id.dayPartSelectorList);
        dayParts = new ArrayList<>();
        // Ids 0 to 4 equal the list positions; checkDayPartSelector relies on this when it indexes
        // dayParts and stores the same number as the day part.
        dayParts.add(new DayPart(0, getResources().getString(R.string.daypart_on_waking)));
        dayParts.add(new DayPart(1, getResources().getString(R.string.daypart_morning)));
        dayParts.add(new DayPart(2, getResources().getString(R.string.daypart_afternoon)));
        dayParts.add(new DayPart(3, getResources().getString(R.string.daypart_evening)));
        dayParts.add(new DayPart(4, getResources().getString(R.string.daypart_nightsleep)));


        adapter = new DayPartAdapter(getActivity(), R.layout.checkable_row_item, dayParts);
        dayPartSelector.setAdapter(adapter);

        // Single choice mode, together with onItemClick clearing every other DayPart's flag, keeps
        // at most one part checked.
        dayPartSelector.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dayPartSelector.setOnItemClickListener(this);
        dayPartSelector.setSelector(getResources().getDrawable(R.drawable.list_selector));

        Calendar calendar;

        // A null date means no entry date has been chosen yet, so the current time is stored and a
        // day part is picked from the current hour.
        if (statistic.getDate() == null) {
            calendar = Calendar.getInstance();
            statistic.setDate(calendar);

            checkDayPartSelector(calendar.get(Calendar.HOUR_OF_DAY));
        } else {
            calendar = statistic.getDate();

            if (calendar == null)
                calendar = Calendar.getInstance();

            // Restores the checked row by matching the stored id; if no DayPart has that id, none
            // is checked.
            int statisticDayPart = statistic.getDayPart();
            for (Iterator<DayPart> dayPartIterator = dayParts.iterator(); dayPartIterator.hasNext(); ) {
                DayPart dayPart = dayPartIterator.next();

                if (dayPart.getId() == statisticDayPart) {
                    dayPart.setChecked(true);
                }
            }
        }

        picker = (DatePicker) v.findViewById(R.id.datePicker);
        // Passing this registers the fragment as the date-change listener.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);

        maxDate = (Calendar) calendar.clone();
        // One day after the initial date; Calendar is lenient by default, so 31 Jan set to day 32
        // rolls over to 1 Feb.
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.get(Calendar.DAY_OF_MONTH) + 1);

        minDate = (Calendar) calendar.clone();
        // minDate is one month before the entry's date (now for a new entry); for example, 15 Mar gives 15 Feb, and January rolls
        // back to the previous December.
        minDate.set(Calendar.MONTH, minDate.get(Calendar.MONTH) - 1);

        // setMaxDate and setMinDate exist only from API 11; on older devices the range is checked
        // only in onDateChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            picker.setMaxDate(maxDate.getTimeInMillis());
            picker.setMinDate(minDate.getTimeInMillis());
        }
        
        return v;
    }

    /**
     * Maps the hour of day to a day part: 6 to 8 on waking, 9 to 12 morning, 13 to 18 afternoon,
     * 19 to 23 evening, 0 to 5 night. For example, hour 14 checks index 2 and stores day part 2.
     * Every hour from 0 to 23 falls into exactly one branch.
     */
    private void checkDayPartSelector(long currentHours) {
            if (currentHours >= 6 && currentHours <= 8) {
                dayParts.get(0).setChecked(true);
                statistic.setDayPart(0);
            } else if (currentHours >= 9 && currentHours <= 12) {
                dayParts.get(1).setChecked(true);
                statistic.setDayPart(1);
            } else if (currentHours >= 13 && currentHours <= 18) {
                dayParts.get(2).setChecked(true);
                statistic.setDayPart(2);
            } else if (currentHours >= 19 && currentHours <= 23) {
                dayParts.get(3).setChecked(true);
                statistic.setDayPart(3);
            } else if (currentHours >= 0 && currentHours <= 5) {
                dayParts.get(4).setChecked(true);
                statistic.setDayPart(4);
            }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day are set; the time fields keep the current clock time from
        // getInstance.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, monthOfYear, dayOfMonth);

        // Both bounds are inclusive and compared in milliseconds.
        if (minDate.getTimeInMillis() <= selectedDate.getTimeInMillis() && selectedDate.getTimeInMillis() <= maxDate.getTimeInMillis()) {
            statistic.setDate(selectedDate);
        } else {
            // An out-of-range choice is not stored; the picker is reset to maxDate's day minus
            // one, e.g. a maxDate of 16 Mar gives 15 Mar, the initial date.
            picker.init(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH) - 1, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clears every flag before checking the clicked one, so switching rows never leaves two
        // parts checked.
        for (DayPart d : dayParts) {
            d.setChecked(false);
        }

        DayPart dayPart = adapter.getItem(position);
        dayPart.setChecked(true);
        statistic.setDayPart(dayPart.getId());
        adapter.notifyDataSetChanged();
    }
}
