/*
 * Dialog for choosing a start and end date with two pickers that share one change listener. Set
 * the dates before the view is built; if either is missing, the range defaults to seven days ago
 * through tomorrow. Each picker change updates the fragment's own Calendar objects and keeps start
 * before end and end no later than tomorrow, moving a picker back when needed. The save button
 * hands both calendars to the registered OnDateSetListener.
 */
package com.bravinor.food4gerd.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements View.OnClickListener, DatePicker.OnDateChangedListener {

	private Calendar startDate;
	private Calendar endDate;
	private OnDateSetListener onDateSetListener;
	private int startDatePickerId;

	private DatePicker startDatePicker;
	private DatePicker endDatePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(getResources().getString(R.string.pick_a_period));
		return dialog;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.change_period_view, container, false);
		((TextView) v.findViewById(R.id.startLabel)).setTypeface(C.TYPEFACE.Futura(getActivity()));
		((TextView) v.findViewById(R.id.endLabel)).setTypeface(C.TYPEFACE.Futura(getActivity()));
		((Button) v.findViewById(R.id.saveButton)).setTypeface(C.TYPEFACE.Futura(getActivity()));

		// Both dates are reset if either is missing. Calendar is lenient, so a day of year below
		// 1, for example 3 minus 7, rolls back into the previous year.
		if (startDate == null || endDate == null) {
			startDate = Calendar.getInstance();
			startDate.set(Calendar.DAY_OF_YEAR, startDate.get(Calendar.DAY_OF_YEAR) - 7);
			endDate = Calendar.getInstance();
			endDate.add(Calendar.DAY_OF_MONTH, 1);
		}

		startDatePicker = (DatePicker) v.findViewById(R.id.startDate);
		startDatePicker.init(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH),
		    this);
		// Both pickers call the same onDateChanged, so the start picker's id is kept to tell them
		// apart.
		startDatePickerId = startDatePicker.getId();
		// setMaxDate needs Honeycomb or later. It caps the start picker at the end date as it
		// stands now and is not moved when the end changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			startDatePicker.setMaxDate(endDate.getTimeInMillis());
		}

		endDatePicker = (DatePicker) v.findViewById(R.id.endDate);
		endDatePicker.init(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), this);
		v.findViewById(R.id.saveButton).setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		// Without a listener a click does nothing. The listener gets the fragment's live
		// calendars, which later picker changes keep editing.
		if (onDateSetListener != null)
			onDateSetListener.onDateSetListener(startDate, endDate);
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
		this.onDateSetListener = onDateSetListener;
	}

	/**
	 * Copies only year, month and day, so the subject keeps its own time of day.
	 */
	private void setDate(Calendar subject, Calendar newDate) {
		subject.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		// selectedDate carries the current time of day, so the millisecond comparisons below also
		// weigh time, not just the day.
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		if (datePicker.getId() == startDatePickerId) {
			// A start on or after the end snaps to the day before the end, and the picker is moved
			// to show it.
			if (selectedDate.getTimeInMillis() >= endDate.getTimeInMillis()) {
				setDate(startDate, endDate);
				startDate.add(Calendar.DAY_OF_MONTH, -1);
				startDatePicker.updateDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate
				    .get(Calendar.DAY_OF_MONTH));
			} else {
				setDate(startDate, selectedDate);
			}
		} else {
			// cal is tomorrow at the current time, the latest end allowed.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, 1);
			// An end past tomorrow is pulled back to tomorrow.
			if (selectedDate.getTimeInMillis() > cal.getTimeInMillis()) {
				setDate(endDate, cal);
				endDatePicker.updateDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate
				    .get(Calendar.DAY_OF_MONTH));
			} else if (selectedDate.getTimeInMillis() <= startDate.getTimeInMillis()) {
				setDate(endDate, startDate);
				endDate.add(Calendar.DAY_OF_MONTH, 1);
				endDatePicker.updateDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate
				    .get(Calendar.DAY_OF_MONTH));
			} else {
				setDate(endDate, selectedDate);
			}
		}
	}

	/**
	 * Called from the save button with the start and end calendars.
	 */
	public interface OnDateSetListener {
		public void onDateSetListener(Calendar startDate, Calendar endDate);
	}
}
