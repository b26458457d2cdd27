/*
 * Helpers shared by the graph and export tests: building dates, saving entries through the shared
 * Statistic, picking a period in the date dialog, and reading back the values each graph draws.
 * The two tests here seed the same four entries. The phone test picks 1 to 10 March, the tablet
 * test picks 5 to 6 March, and both expect the same per-symptom values.
 */
package com.bravinor.food4gerd;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;

import com.bravinor.food4gerd.adapter.GraphListAdapter;
import com.bravinor.food4gerd.model.Statistic;
import com.bravinor.food4gerd.model.Symptom;
import com.bravinor.food4gerd.phone.GraphActivity;
import com.bravinor.food4gerd.phone.GraphPeriodActivity;
import com.bravinor.food4gerd.phone.LoggedHistoryPickerActivity;
import com.bravinor.food4gerd.tablet.SymptomHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GraphTest extends AppTestCase {

    /**
     * The month is 1-based here and turned into Calendar's 0-based month. The time of day stays
     * the current one, so day(2024, 3, 5) is 5 March at the present hour.
     */
    static Calendar day(int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.set(year, month - 1, dayOfMonth);
        return date;
    }

    /** Saves one entry the way the tracker does; values are pairs of symptom id and rating. */
    static void rate(Calendar date, int dayPart, int... values) {
        Statistic statistic = Statistic.getInstance();
        statistic.setDate(date);
        statistic.setDayPart(dayPart);
        // Steps by two over id and rating pairs. An odd count of values throws on the missing
        // rating.
        for (int i = 0; i < values.length; i += 2) {
            Symptom symptom = new Symptom(0, values[i], "en", "");
            symptom.setValue(values[i + 1]);
            statistic.getSymptoms().add(symptom);
        }
        statistic.save(RuntimeEnvironment.getApplication());
        // Clears the shared Statistic after saving, so the next rate() does not carry over this
        // entry's symptoms.
        statistic.reset();
    }

    /** Two entries on 5 March (Heartburn 2 and 5, Regurgitation 4), one on 6 March, one in February. */
    static void seedMarch() {
        // Two entries on 5 March, at day parts 1 and 3, with symptom 1 rated 2 and then 5, and
        // symptom 2 rated 4.
        rate(day(2024, 3, 5), 1, 1, 2, 2, 4);
        rate(day(2024, 3, 5), 3, 1, 5);
        rate(day(2024, 3, 6), 1, 1, 1);
        rate(day(2024, 2, 20), 1, 3, 3);
    }

    /**
     * DatePicker months are 0-based, so 2 is March of 2024. The save button then hands the period
     * on.
     */
    static void pick(View dates, int startDay, int endDay) {
        ((DatePicker) dates.findViewById(R.id.startDate)).updateDate(2024, 2, startDay);
        ((DatePicker) dates.findViewById(R.id.endDate)).updateDate(2024, 2, endDay);
        dates.findViewById(R.id.saveButton).performClick();
    }

    /** The graphs the list shows, as "symptom: y y y y" per group with its graph row. */
    static List<String> shown(ExpandableListView list) {
        // Each group's child 0 is built afresh with no view to reuse. The row's first child holds
        // the graph, whose series and points are read by reflection.
        GraphListAdapter adapter = (GraphListAdapter) list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getChildView(i, 0, true, null, list);
            StringBuilder text = new StringBuilder(adapter.getGroup(i).getName() + ":");
            for (Object series : ReflectionHelpers.<List<?>>getField(row.getChildAt(0), "series")) {
                for (Object point : ReflectionHelpers.<Object[]>getField(series, "values")) {
                    text.append(' ').append(ReflectionHelpers.<Double>getField(point, "valueY"));
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void pickedPeriodShowsOneGraphPerRatedSymptomWithItsAverages() {
        launch();
        seedMarch();
        LoggedHistoryPickerActivity picker = Robolectric.buildActivity(LoggedHistoryPickerActivity.class).setup().get();
        // The show-graph button starts the period screen, which is opened from the started intent.
        picker.findViewById(R.id.showgraph).performClick();
        GraphPeriodActivity period = open(shadowOf(picker).getNextStartedActivity(), GraphPeriodActivity.class);

        // 1 to 10 March keeps the February entry out.
        pick(period.findViewById(android.R.id.content), 1, 10);
        // Heartburn averages (2 + 5) / 2 = 3.5 on 5 March and 1 on 6 March. Regurgitation has only
        // 4 on 5 March.
        GraphActivity graphs = open(shadowOf(period).getNextStartedActivity(), GraphActivity.class);

        // 3.5 is rounded up; the four points are the two days, then fillers
        assertEquals(Arrays.asList("Heartburn: 4.0 1.0 0.0 0.0", "Regurgitation: 4.0 0.0 0.0 0.0"),
                shown((ExpandableListView) graphs.findViewById(R.id.list)));

        // the pickers keep the start before the end, so a reversed period is handed over as the fragment would
        period.onDateSetListener(day(2024, 3, 10), day(2024, 3, 1));
        // A start after the end shows the error toast and starts no graph screen.
        assertEquals(period.getString(R.string.start_end_date_error_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(period).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void changedPeriodOnTabletShowsItsGraphs() {
        launch();
        seedMarch();
        // Run on the shared Statistic before the tablet history screen is built, as in the tablet
        // export test.
        Statistic.getInstance().initLatest();
        SymptomHistoryActivity history = Robolectric.buildActivity(SymptomHistoryActivity.class).setup().get();

        history.findViewById(R.id.changePeriod).performClick();
        // Lets the fragment transaction run so the date dialog can be found under the "dialog"
        // tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dates = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("dialog");
        // 5 to 6 March covers both seeded March days, so the values match the phone period of 1 to
        // 10 March.
        pick(dates.getView(), 5, 6);
        ShadowLooper.idleMainLooper();

        // Saving dismissed the dialog.
        assertNull(history.getSupportFragmentManager().findFragmentByTag("dialog"));
        ExpandableListView graphList = (ExpandableListView) history.getSupportFragmentManager()
                .findFragmentById(R.id.GraphListFragment).getView().findViewById(R.id.list);
        assertEquals(Arrays.asList("Heartburn: 4.0 1.0 0.0 0.0", "Regurgitation: 4.0 0.0 0.0 0.0"), shown(graphList));
    }
}
