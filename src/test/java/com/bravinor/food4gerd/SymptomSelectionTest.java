/*
 * Covers symptom selection on first run and in the tablet settings. Tapping a row toggles its
 * tick, and save is enabled only while the ticks differ from what is stored. Saving writes the
 * ticked rows to the "selectedsymptoms" preference, for example "1;3;" for rows 0 and 2. On first
 * run, saving also clears the "firstrun" flag, starts the menu and finishes. In the tablet
 * settings, the screen stays open and unsaved ticks are dropped on a tab switch.
 */
package com.bravinor.food4gerd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.bravinor.food4gerd.phone.StartActivity;
import com.bravinor.food4gerd.phone.SymptomSelectionActivity;
import com.bravinor.food4gerd.tablet.MainActivity;
import com.bravinor.food4gerd.tablet.SymptomSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SymptomSelectionTest extends AppTestCase {

    @Test
    public void savingTheTickedSymptomsEndsTheFirstRun() {
        // The selection screen opens from the first intent that launch() returns.
        SymptomSelectionActivity activity = open(launch().get(0), SymptomSelectionActivity.class);

        assertFalse(activity.findViewById(R.id.savesettings).isEnabled());
        tick(activity, 0);
        // A second tap on the same row removes its tick, so save is disabled again.
        tick(activity, 0);
        assertFalse(activity.findViewById(R.id.savesettings).isEnabled());
        tick(activity, 0);
        tick(activity, 2);
        activity.findViewById(R.id.savesettings).performClick();

        // Rows 0 and 2 are stored as "1;3;", with each value followed by a semicolon.
        assertSaved(activity, "1;3;", StartActivity.class);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void savingOnTabletReturnsToTheMenu() {
        SymptomSelectActivity activity = open(launch().get(0), SymptomSelectActivity.class);

        assertFalse(activity.findViewById(R.id.nextbutton).isEnabled());
        tick(activity, 1);
        activity.findViewById(R.id.nextbutton).performClick();

        assertSaved(activity, "2;", MainActivity.class);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void tabletSettingsStayOpenAndDropUnsavedTicks() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so row 0 is already stored as saved when the screen
        // opens.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("selectedsymptoms", "1;").commit();
        launch(); // sets up the databases
        SymptomSelectActivity activity = Robolectric.buildActivity(SymptomSelectActivity.class).setup().get();
        View save = activity.findViewById(R.id.nextbutton);

        // The stored selection alone does not enable save.
        assertFalse(save.isEnabled());
        tick(activity, 1);
        assertTrue(save.isEnabled());
        activity.findViewById(R.id.pin_select).performClick();
        // Switching to the pin tab and back discards the unsaved tick on row 1.
        activity.findViewById(R.id.symptom_select).performClick();
        assertFalse(save.isEnabled());
        tick(activity, 2);
        save.performClick();

        // The preset row 0 plus the new row 2 are saved; the dropped row 1 is absent.
        assertEquals("1;3;", PreferenceManager.getDefaultSharedPreferences(context).getString("selectedsymptoms", null));
        assertFalse(save.isEnabled());
        assertFalse(activity.isFinishing());
        // In the settings, saving neither closes the screen nor starts another.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static void tick(Activity activity, int row) {
        // The looper is idled first, so the list's pending work runs and getChildAt has a row to
        // return.
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.mainList);
        list.performItemClick(list.getChildAt(row), row, row);
    }

    private void assertSaved(Activity activity, String symptoms, Class<?> menu) {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(symptoms, PreferenceManager.getDefaultSharedPreferences(context).getString("selectedsymptoms", null));
        // The default of true makes a missing key fail the check, so the flag must have been
        // written as false.
        assertFalse(context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("firstrun", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(menu.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
