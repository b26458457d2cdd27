/*
 * Drives the history screens on phone and tablet against entries saved directly through Statistic.
 * With no entries, the history button shows the empty-history dialog and starts nothing. With two
 * entries saved, the user picks the one from three days ago and edits it through the tracker
 * screens. assertEdited then checks that the edit replaced that entry rather than adding one. A
 * third test checks that an entry older than the picker's range keeps its date after the date
 * screen opens over it.
 */
package com.bravinor.food4gerd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinor.food4gerd.database.StatisticDatabaseHelper;
import com.bravinor.food4gerd.database.table.StatisticTable;
import com.bravinor.food4gerd.model.Other;
import com.bravinor.food4gerd.model.Statistic;
import com.bravinor.food4gerd.model.Symptom;
import com.bravinor.food4gerd.phone.DatePickerActivity;
import com.bravinor.food4gerd.phone.HistoryListActivity;
import com.bravinor.food4gerd.phone.IngredientListActivity;
import com.bravinor.food4gerd.phone.LoggedHistoryPickerActivity;
import com.bravinor.food4gerd.phone.StartActivity;
import com.bravinor.food4gerd.phone.SymptomListActivity;
import com.bravinor.food4gerd.tablet.MainActivity;
import com.bravinor.food4gerd.tablet.SymptomHistoryActivity;
import com.bravinor.food4gerd.tablet.SymptomTrackerActivity;
import com.bravinor.food4gerd.tablet.SymptomTrackerStep2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.bravinor.food4gerd.IngredientCheckTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SymptomHistoryTest extends AppTestCase {

    @Test
    public void phonePicksAnEntryAndAnEditReplacesIt() throws SQLException {
        // The history button is tried twice: once before anything is saved, and once after two
        // entries exist.
        StartActivity start = open(laterRun(), StartActivity.class);
        View historyButton = start.findViewById(R.id.symptomHistoryButton);
        historyButton.performClick();
        assertEmptyHistoryDialog(start);

        // The entries are one day ago with day part 2, Heartburn 4 and Stressed, and three days
        // ago with day part 0, Heartburn 2 and Smoking.
        save(1, 2, 4, "Stressed");
        save(3, 0, 2, "Smoking");
        historyButton.performClick();
        LoggedHistoryPickerActivity picker = open(next(start), LoggedHistoryPickerActivity.class);
        ListView entries = picker.findViewById(R.id.historyList);
        // Newest first, each labelled with its yyyy-MM-dd date and day part name: 2 shows as
        // "Afternoon" and 0 as "On waking".
        assertEquals(asList(day(1) + " - Afternoon", day(3) + " - On waking"), rows(entries));
        // Row 1 is the entry from three days ago.
        tap(entries, 1);
        HistoryListActivity history = open(next(picker), HistoryListActivity.class);
        assertEquals(asList("Heartburn 2", "Smoking"), rows(history.findViewById(R.id.list)));

        history.findViewById(R.id.editbutton).performClick();
        SymptomListActivity symptoms = open(next(history), SymptomListActivity.class);
        // Heartburn, row 0, goes from 2 to 5.
        rate(symptoms.findViewById(R.id.mainList), 0, 5);
        symptoms.findViewById(R.id.nextbutton).performClick();
        DatePickerActivity date = open(next(symptoms), DatePickerActivity.class);
        // Nothing is changed on the date screen, so the edit must keep the entry's date and day
        // part.
        date.findViewById(R.id.nextbutton).performClick();
        IngredientListActivity foods = open(next(date), IngredientListActivity.class);
        pick(foods.findViewById(R.id.list), "Drinks", "Coffee");
        View save = foods.findViewById(R.id.nextbutton);
        // Saving is allowed once a food is picked.
        assertTrue(save.isEnabled());
        save.performClick();
        open(next(foods), HistoryListActivity.class);

        // The unrated Regurgitation appears with 0, Smoking is carried over, and Coffee is added.
        assertEdited("Heartburn 5", "Regurgitation 0", "Smoking", "Coffee");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletPicksAnEntryAndAnEditReplacesIt() throws SQLException {
        MainActivity main = open(laterRun(), MainActivity.class);
        View historyButton = main.findViewById(R.id.symptomHistoryButton);
        historyButton.performClick();
        assertEmptyHistoryDialog(main);

        save(1, 2, 4, "Stressed");
        save(3, 0, 2, "Smoking");
        historyButton.performClick();
        // The tablet history opens on the newest entry, the one from one day ago.
        SymptomHistoryActivity history = open(next(main), SymptomHistoryActivity.class);
        TextView title = history.findViewById(R.id.leftTitle);
        // The rows list lives inside the history fragment's view, not the activity's own layout.
        ExpandableListView list = history.getSupportFragmentManager().findFragmentById(R.id.historyfragment).getView().findViewById(R.id.list);
        assertEquals(title(1) + " - Afternoon", title.getText().toString());
        assertEquals(asList("Heartburn 4", "Stressed"), rows(list));

        history.findViewById(R.id.changeButton).performClick();
        // The change button offers the entries in a dialog list, and row 1 switches to the entry
        // from three days ago.
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        assertEquals(title(3) + " - On waking", title.getText().toString());
        assertEquals(asList("Heartburn 2", "Smoking"), rows(list));

        history.findViewById(R.id.editStatistic).performClick();
        SymptomTrackerActivity step1 = open(next(history), SymptomTrackerActivity.class);
        rate(step1.findViewById(R.id.mainList), 0, 5);
        step1.findViewById(R.id.nextbutton).performClick();
        SymptomTrackerStep2Activity step2 = open(next(step1), SymptomTrackerStep2Activity.class);
        step2.findViewById(R.id.savebutton).performClick();
        open(next(step2), SymptomHistoryActivity.class);

        // No food step runs on the tablet path, so no food row is expected.
        assertEdited("Heartburn 5", "Regurgitation 0", "Smoking");
    }

    @Test
    public void anEntryOlderThanTheDateRangeOpensForEditingAndKeepsItsDate() {
        launch();
        // Forty days back lies outside the date picker's range of about a month.
        save(40, 0, 2, "Smoking");
        Statistic.getInstance().initLatest();
        // The date picker opens over the loaded entry, and Statistic is saved again. The label
        // must still show forty days ago, so the picker's limits must not move the entry's date.
        Robolectric.buildActivity(DatePickerActivity.class).setup();
        Statistic.getInstance().save(RuntimeEnvironment.getApplication());
        assertEquals(day(40) + " - On waking", Statistic.getInstance().getAvailableStatistics().get(0).toString());
    }

    private static void assertEmptyHistoryDialog(Activity menu) {
        assertEquals(menu.getString(R.string.empty_history), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A null next intent means the button opened no screen.
        assertNull(next(menu));
    }

    /** The edited entry keeps its place, date and day part, holds the new rows, and its old rows are gone. */
    private void assertEdited(String... rows) throws SQLException {
        List<String> listed = new ArrayList<>();
        for (StatisticTable entry : Statistic.getInstance().getAvailableStatistics()) {
            listed.add(entry.toString());
        }
        // The same two labels in the same order show that the edit replaced the entry, rather than
        // adding a third one or shifting its date or day part.
        assertEquals(asList(day(1) + " - Afternoon", day(3) + " - On waking"), listed);
        // Index 1 is the edited entry from three days ago. It is loaded into Statistic before the
        // history screen opens.
        Statistic.getInstance().init(Statistic.getInstance().getAvailableStatistics().get(1));
        Intent history = new Intent(RuntimeEnvironment.getApplication(), HistoryListActivity.class);
        assertEquals(asList(rows), rows(open(history, HistoryListActivity.class).findViewById(R.id.list)));
        StatisticDatabaseHelper helper = StatisticDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        assertEquals(1 + 2, helper.getStatisticHasSymptomDao().countOf()); // the other entry's one and the edit's two
        // Closes the helper obtained from getHelper.
        helper.close();
    }

    /** Saves an entry of days ago, as the tracker does: a day part, a Heartburn rating and a reason. */
    private static void save(int daysAgo, int dayPart, int heartburn, String reason) {
        Statistic statistic = Statistic.getInstance();
        // Each call reuses the instance from getInstance, so it is reset before being filled for
        // the next entry.
        statistic.reset();
        statistic.setDate(daysAgo(daysAgo));
        statistic.setDayPart(dayPart);
        Symptom symptom = new Symptom(1, 1, "en", "Heartburn");
        symptom.setValue(heartburn);
        statistic.getSymptoms().add(symptom);
        Other other = new Other();
        other.setName(reason);
        statistic.addOther(other);
        statistic.save(RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps the current time of day and only moves the date back.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    private static String day(int daysAgo) {
        // The month here is 1-based (January is 01), unlike the Calendar fields.
        return new SimpleDateFormat("yyyy-MM-dd").format(daysAgo(daysAgo).getTime());
    }

    private static String title(int daysAgo) {
        // Uses the app's dateformat string, matching the tablet's title.
        return new SimpleDateFormat(RuntimeEnvironment.getApplication().getString(R.string.dateformat)).format(daysAgo(daysAgo).getTime());
    }
}
