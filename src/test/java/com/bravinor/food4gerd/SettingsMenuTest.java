/*
 * Checks the settings screens reached from the later-run menu. The phone's settings list has two
 * rows, which open symptom selection and PIN settings. On the tablet, settings open as the symptom
 * screen with its side bar. Its two tab buttons swap which of the symptom and PIN views is
 * visible. Each test marks the run as a later one before launching.
 */
package com.bravinor.food4gerd;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bravinor.food4gerd.phone.PinSettingsActivity;
import com.bravinor.food4gerd.phone.SettingsActivity;
import com.bravinor.food4gerd.phone.StartActivity;
import com.bravinor.food4gerd.phone.SymptomSelectionActivity;
import com.bravinor.food4gerd.tablet.MainActivity;
import com.bravinor.food4gerd.tablet.SymptomSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SettingsMenuTest extends AppTestCase {

    @Before
    public void laterRun() {
        // Without this, launch() starts symptom selection instead of the menu.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putBoolean("firstrun", false).commit();
    }

    @Test
    public void rowsOpenSymptomSelectionAndPinSettings() {
        StartActivity menu = open(launch().get(0), StartActivity.class);
        menu.findViewById(R.id.settings).performClick();
        SettingsActivity settings = open(shadowOf(menu).getNextStartedActivity(), SettingsActivity.class);
        // Lets the list fill before its rows are counted and read.
        ShadowLooper.idleMainLooper();
        ListView list = settings.findViewById(R.id.mainList);

        assertEquals(2, list.getCount());
        // getChildAt needs the rows laid out; the first row is expected to open symptom selection,
        // and the second PIN settings.
        list.performItemClick(list.getChildAt(0), 0, 0);
        open(shadowOf(settings).getNextStartedActivity(), SymptomSelectionActivity.class);
        list.performItemClick(list.getChildAt(1), 1, 1);
        open(shadowOf(settings).getNextStartedActivity(), PinSettingsActivity.class);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void tabletSettingsShowSymptomAndPinTabs() {
        MainActivity menu = open(launch().get(0), MainActivity.class);
        menu.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Reached from the menu, the intent carries no hideSideBar extra, unlike the first-run
        // launch.
        assertFalse(intent.hasExtra("hideSideBar"));
        SymptomSelectActivity settings = open(intent, SymptomSelectActivity.class);

        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_bar).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.symptomView).getVisibility());
        settings.findViewById(R.id.pin_select).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pinView).getVisibility());
        // Showing one tab hides the other, in both directions.
        assertEquals(View.GONE, settings.findViewById(R.id.symptomView).getVisibility());
        settings.findViewById(R.id.symptom_select).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.symptomView).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.pinView).getVisibility());
    }
}
