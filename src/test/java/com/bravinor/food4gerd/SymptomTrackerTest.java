/*
 * Runs the symptom tracker end to end on phone and tablet, starting either from the tracker button
 * or after an ingredient check. On phone, the flow goes from symptoms to the date screen, where
 * the date, day part and reasons are set, then to foods. On tablet, step 1 takes ratings and
 * reasons, and step 2 takes the day part and foods. Each test then checks, through readBack, that
 * exactly one entry was saved, and lists its history rows: symptoms, then reasons, then foods. The
 * history intent is taken before readBack, and the screen is opened after it, so the screen shows
 * the entry that readBack loaded.
 */
package com.bravinor.food4gerd;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bravinor.food4gerd.database.table.StatisticTable;
import com.bravinor.food4gerd.model.Statistic;
import com.bravinor.food4gerd.phone.DatePickerActivity;
import com.bravinor.food4gerd.phone.DetailListActivity;
import com.bravinor.food4gerd.phone.HistoryListActivity;
import com.bravinor.food4gerd.phone.IngredientListActivity;
import com.bravinor.food4gerd.phone.StartActivity;
import com.bravinor.food4gerd.phone.SymptomListActivity;
import com.bravinor.food4gerd.tablet.IngredientPickerActivity;
import com.bravinor.food4gerd.tablet.MainActivity;
import com.bravinor.food4gerd.tablet.SymptomHistoryActivity;
import com.bravinor.food4gerd.tablet.SymptomTrackerActivity;
import com.bravinor.food4gerd.tablet.SymptomTrackerStep2Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.bravinor.food4gerd.IngredientCheckTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class SymptomTrackerTest extends AppTestCase {

    @Test
    public void phoneSavesTheRatedSymptomsReasonsAndFoods() {
        StartActivity start = open(laterRun(), StartActivity.class);
        start.findViewById(R.id.symptomTrackerButton).performClick();
        SymptomListActivity symptoms = open(next(start), SymptomListActivity.class);
        // Rows 0 and 1 become "Heartburn 3" and "Regurgitation 5".
        rate(symptoms.findViewById(R.id.mainList), 0, 3);
        rate(symptoms.findViewById(R.id.mainList), 1, 5);
        symptoms.findViewById(R.id.nextbutton).performClick();

        DatePickerActivity date = open(next(symptoms), DatePickerActivity.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Day part row 3 appears in the label as "Evening".
        tap(date.findViewById(R.id.dayPartSelectorList), 3);
        ExpandableListView reasons = date.findViewById(R.id.list);
        pick(reasons, "Standard reasons", "Stressed");
        // A reason of the user's own goes alongside the standard "Stressed".
        addOwn(reasons, "Late dinner");
        date.findViewById(R.id.nextbutton).performClick();

        IngredientListActivity foods = open(next(date), IngredientListActivity.class);
        ExpandableListView list = foods.findViewById(R.id.list);
        pick(list, "Meat and fish", "Bacon");
        addOwn(list, "Pizza");
        foods.findViewById(R.id.nextbutton).performClick();
        // The screen that follows saving is captured now and opened only after readBack.
        Intent history = next(foods);

        // The label is the yyyy-MM-dd date followed by the day part name.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " - Evening", readBack().toString());
        assertEquals(asList("Heartburn 3", "Regurgitation 5", "Late dinner", "Stressed", "Bacon", "Pizza"),
                rows(open(history, HistoryListActivity.class).findViewById(R.id.list)));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletSavesTheRatedSymptomsReasonsAndFoods() {
        MainActivity main = open(laterRun(), MainActivity.class);
        main.findViewById(R.id.symptomTrackerButton).performClick();
        SymptomTrackerActivity step1 = open(next(main), SymptomTrackerActivity.class);
        // Only row 1 is rated, at 2, so Heartburn is listed as 0.
        rate(step1.findViewById(R.id.mainList), 1, 2);
        addOwn(step1.findViewById(R.id.list), "Late dinner");
        step1.findViewById(R.id.nextbutton).performClick();

        SymptomTrackerStep2Activity step2 = open(next(step1), SymptomTrackerStep2Activity.class);
        // Row 0 is "On waking". The date is left alone, so the expected date is today.
        tap(step2.findViewById(R.id.dayPartSelectorList), 0);
        ExpandableListView list = step2.findViewById(R.id.list);
        pick(list, "Meat and fish", "Baked white fish");
        addOwn(list, "Pizza");
        step2.findViewById(R.id.savebutton).performClick();
        Intent history = next(step2);

        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " - On waking", readBack().toString());
        assertEquals(asList("Heartburn 0", "Regurgitation 2", "Late dinner", "Baked white fish", "Pizza"), historyRows(history));
    }

    @Test
    public void afterAnIngredientCheckThePhoneSavesAtTheDateScreen() {
        StartActivity start = open(laterRun(), StartActivity.class);
        // The food chosen during the check is carried into the tracker without a food step.
        start.findViewById(R.id.ingredientCheckButtonPhone).performClick();
        IngredientListActivity picker = open(next(start), IngredientListActivity.class);
        pick(picker.findViewById(R.id.list), "Drinks", "Chamomile tea");
        picker.findViewById(R.id.nextbutton).performClick();
        DetailListActivity detail = open(next(picker), DetailListActivity.class);
        detail.findViewById(R.id.nextbutton).performClick();
        SymptomListActivity symptoms = open(next(detail), SymptomListActivity.class);
        rate(symptoms.findViewById(R.id.mainList), 0, 1);
        symptoms.findViewById(R.id.nextbutton).performClick();
        DatePickerActivity date = open(next(symptoms), DatePickerActivity.class);
        // On this path, the date screen's next button saves the entry.
        date.findViewById(R.id.nextbutton).performClick();
        Intent history = next(date);

        // Called only for its check that one entry exists and to load it for the history screen.
        readBack();
        assertEquals(asList("Heartburn 1", "Regurgitation 0", "Chamomile tea"),
                rows(open(history, HistoryListActivity.class).findViewById(R.id.list)));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void afterAnIngredientCheckTheTabletSavesWithoutThePicker() {
        MainActivity main = open(laterRun(), MainActivity.class);
        main.findViewById(R.id.ingredientCheckButton).performClick();
        IngredientPickerActivity picker = open(next(main), IngredientPickerActivity.class);
        pick(picker.findViewById(R.id.list), "Drinks", "Chamomile tea");
        picker.findViewById(R.id.nextbutton).performClick();
        SymptomTrackerActivity step1 = open(next(picker), SymptomTrackerActivity.class);
        rate(step1.findViewById(R.id.mainList), 0, 1);
        step1.findViewById(R.id.nextbutton).performClick();
        SymptomTrackerStep2Activity step2 = open(next(step1), SymptomTrackerStep2Activity.class);
        ListView foods = step2.findViewById(R.id.mainList);
        // The row is built directly through the adapter with no recycled view, so its text can be
        // read without a layout pass.
        assertEquals("Chamomile tea", text(foods.getAdapter().getView(0, null, foods).findViewById(R.id.ingredientDetailName)));
        step2.findViewById(R.id.savebutton).performClick();
        Intent history = next(step2);

        readBack();
        assertEquals(asList("Heartburn 1", "Regurgitation 0", "Chamomile tea"), historyRows(history));
    }

    /** Reads the one saved entry back from the database into the Statistic that the history shows. */
    private static StatisticTable readBack() {
        List<StatisticTable> saved = Statistic.getInstance().getAvailableStatistics();
        // Exactly one entry is expected, so an earlier save counted twice would fail here.
        assertEquals(1, saved.size());
        // Loaded into Statistic so that the history screen opened afterwards shows this entry.
        Statistic.getInstance().init(saved.get(0));
        return saved.get(0);
    }

    private List<String> historyRows(Intent history) {
        // On the tablet, the rows sit inside the history fragment's view.
        View list = open(history, SymptomHistoryActivity.class).getSupportFragmentManager().findFragmentById(R.id.historyfragment).getView();
        return rows((ExpandableListView) list.findViewById(R.id.list));
    }
}
