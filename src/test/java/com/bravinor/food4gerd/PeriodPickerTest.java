/*
 * Checks the clamping rules of the graph period screen. The two date pickers are set through
 * updateDate, and the save button is pressed. The period is read back from the Calendar extras of
 * the intent the save starts. One test steps through a valid period, a start after the end, an end
 * before the start and an end far in the future.
 */
package com.bravinor.food4gerd;

import android.content.Intent;
import android.widget.DatePicker;

import com.bravinor.food4gerd.phone.GraphPeriodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PeriodPickerTest extends AppTestCase {

    private GraphPeriodActivity period;

    /**
     * DatePicker months count from zero, so month 3 here means March.
     */
    private void set(int pickerId, int year, int month, int day) {
        ((DatePicker) period.findViewById(pickerId)).updateDate(year, month - 1, day);
    }

    /** Saves and returns the period handed to the graphs, as "start end". */
    private String saved() {
        period.findViewById(R.id.saveButton).performClick();
        Intent graphs = shadowOf(period).getNextStartedActivity();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Both extras are Calendars, formatted as year-month-day in the default time zone.
        return format.format(((Calendar) graphs.getSerializableExtra("startDate")).getTime()) + " "
                + format.format(((Calendar) graphs.getSerializableExtra("endDate")).getTime());
    }

    @Test
    public void startStaysBeforeTheEndAndTheEndBetweenTheStartAndTomorrow() {
        period = Robolectric.buildActivity(GraphPeriodActivity.class).setup().get();
        set(R.id.startDate, 2024, 3, 1);
        set(R.id.endDate, 2024, 3, 10);
        assertEquals("2024-03-01 2024-03-10", saved());

        set(R.id.startDate, 2024, 3, 15);
        // A start of the 15th, after the end of the 10th, is pulled back to the 9th, one day
        // before the end.
        assertEquals(9, ((DatePicker) period.findViewById(R.id.startDate)).getDayOfMonth());
        assertEquals("2024-03-09 2024-03-10", saved());

        set(R.id.endDate, 2024, 3, 1);
        // An end set before the start of the 9th stays at the 10th.
        assertEquals(10, ((DatePicker) period.findViewById(R.id.endDate)).getDayOfMonth());
        assertEquals("2024-03-09 2024-03-10", saved());

        // Uses the real clock: an end a year past tomorrow is cut back to tomorrow's date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        set(R.id.endDate, tomorrow.get(Calendar.YEAR) + 1, 1, 1);
        assertEquals("2024-03-09 " + new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), saved());
    }
}
