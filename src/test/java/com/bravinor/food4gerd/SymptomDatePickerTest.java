/*
 * Checks, under Robolectric, how DatePickerActivity sets up its picker from the shared Statistic
 * entry. For a new entry, the test expects today's date, the day part that matches the clock, a
 * max date of tomorrow and a min date four to five weeks back. For an entry saved three days ago,
 * the test expects that date and day part to stay, the max date to be one day past the entry,
 * in-range picks to be taken and out-of-range dates to be refused. Statistic must be filled before
 * open() builds the activity, because the picker reads it when it is set up.
 */
package com.bravinor.food4gerd;

import android.widget.DatePicker;
import android.widget.ListView;

import com.bravinor.food4gerd.fragment.SymptomDatePickerFragment;
import com.bravinor.food4gerd.model.DayPart;
import com.bravinor.food4gerd.model.Statistic;
import com.bravinor.food4gerd.phone.DatePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SymptomDatePickerTest extends AppTestCase {

    /**
     * Set only by open(), and replaced each time it runs.
     */
    private DatePickerActivity activity;
    private DatePicker picker;

    @Before
    public void startApp() {
        launch();
    }

    private void open() {
        // setup() runs the activity through create, start and resume, so the picker already holds
        // its date and limits when it is read.
        activity = Robolectric.buildActivity(DatePickerActivity.class).setup().get();
        picker = (DatePicker) activity.findViewById(R.id.datePicker);
    }

    @Test
    public void newEntryIsTodayWithinOneMonthBackAndOneDayAheadWithTheDayPartOfTheClock() {
        TimeZone zone = TimeZone.getDefault();
        // Whole hours since the epoch, modulo 24, give the current UTC hour.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        // Chooses an offset from -12 to +11 that makes the local time ten o'clock. With UTC hour
        // 3, (10 - 3 + 36) % 24 - 12 = 7 gives GMT+7. With UTC hour 22, 24 % 24 - 12 = -12 gives
        // GMT-12. The +36 keeps the dividend positive even at hour 23.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (10 - utcHour + 36) % 24 - 12)));
        // The default zone is restored in finally, so a failing assertion cannot leave the shifted
        // zone for later tests.
        try {
            open(); // at ten (or just past, at eleven) in the morning

            Calendar now = Calendar.getInstance();
            assertEquals(1, Statistic.getInstance().getDayPart()); // morning, not on waking
            assertEquals(day(now, 0), day(Statistic.getInstance().getDate(), 0));
            assertEquals(day(now, 0), shown());
            // The max date falls on tomorrow.
            assertEquals(day(now, 1), day(at(picker.getMaxDate()), 0));
            // Dividing by 86400000.0 and rounding absorbs the time of day and any daylight-saving
            // hour. A gap of 30 days and 5 hours rounds to 30.
            long daysBack = Math.round((now.getTimeInMillis() - picker.getMinDate()) / 86400000.0);
            // The range 28 to 31 allows for "one month back" over months of every length.
            assertTrue(daysBack + " days", daysBack >= 28 && daysBack <= 31);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void savedEntryKeepsItsDateAndDayPartAndTakesOnlyDatesInRange() {
        // This entry is set up before open(), so the activity starts from a saved date and day
        // part 3.
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        Statistic.getInstance().setDate(threeDaysAgo);
        Statistic.getInstance().setDayPart(3);
        // The entry's date is captured before the activity sets its limits, so it can be compared
        // afterwards.
        Calendar entryDate = Statistic.getInstance().getDate();
        open();
        ListView dayParts = (ListView) activity.findViewById(R.id.dayPartSelectorList);

        assertEquals(day(threeDaysAgo, 0), day(entryDate, 0)); // the limits leave the entry's own Calendar alone
        assertEquals(day(threeDaysAgo, 0), day(Statistic.getInstance().getDate(), 0));
        assertEquals(day(threeDaysAgo, 0), shown());
        // Here the max date follows the entry's date, not today.
        assertEquals(day(threeDaysAgo, 1), day(at(picker.getMaxDate()), 0));
        // "3" means that row 3 alone is checked.
        assertEquals("3", checked(dayParts));

        // Clicking position 1 selects day part 1. The next assertion expects row 3 to be
        // unchecked, which makes the choice exclusive.
        dayParts.performItemClick(null, 1, 1);
        assertEquals(1, Statistic.getInstance().getDayPart());
        assertEquals("1", checked(dayParts));

        // One day before the entry is four days ago, which is still inside the picker's range, so
        // updateDate's change reaches Statistic.
        Calendar picked = (Calendar) threeDaysAgo.clone();
        picked.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(day(picked, 0), day(Statistic.getInstance().getDate(), 0));

        // a day two months back, as a picker without limits of its own reports it: the picker goes back to the entry
        SymptomDatePickerFragment fragment = (SymptomDatePickerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.date);
        // Together with the earlier step, this date lies two months and four days back, which is
        // below the min date.
        picked.add(Calendar.MONTH, -2);
        fragment.onDateChanged(picker, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH),
                picked.get(Calendar.DAY_OF_MONTH));
        // The out-of-range date is not written to the entry.
        assertNotEquals(day(picked, 0), day(Statistic.getInstance().getDate(), 0));
        assertEquals(day(threeDaysAgo, 0), shown());
    }

    /**
     * The month is 0-based, as DatePicker reports it, which matches day() so the two strings
     * compare directly.
     */
    private String shown() {
        return picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth();
    }

    /**
     * Joins the indexes of the checked rows. No checked row gives "", and rows 1 and 3 together
     * give "13".
     */
    private static String checked(ListView list) {
        String checked = "";
        for (int i = 0; i < list.getCount(); i++) {
            checked += ((DayPart) list.getItemAtPosition(i)).isChecked() ? i : "";
        }
        return checked;
    }

    /**
     * Converts picker limits in millis into a Calendar in the default zone.
     */
    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static String day(Calendar calendar, int plusDays) {
        // Works on a clone, so the caller's Calendar is left unchanged. Adding days rolls over
        // month ends, so January 31 plus one day gives year-1-1.
        Calendar c = (Calendar) calendar.clone();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }
}
