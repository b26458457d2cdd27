/*
 * Checks what the launch starts. A first run starts only symptom selection and leaves all three
 * database files in the app's databases folder. On the tablet, the first run starts the tablet
 * symptom screen with its side bar hidden. A later run with a stored PIN starts the menu first and
 * the PIN lock second.
 */
package com.bravinor.food4gerd;

import android.content.Context;
import android.content.Intent;

import com.bravinor.food4gerd.phone.StartActivity;
import com.bravinor.food4gerd.phone.SymptomSelectionActivity;
import com.bravinor.food4gerd.tablet.SymptomSelectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunOpensSymptomSelectionWithTheDatabasesInPlace() {
        // No preferences are set, so this counts as a first run.
        List<Intent> started = launch();

        assertEquals(1, started.size());
        assertEquals(SymptomSelectionActivity.class.getName(), started.get(0).getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"ingredients.sqlite3", "images.sqlite3", "data.sqlite3"}) {
            // Each database is expected under the app's data directory, in databases/.
            assertTrue(name, new File(context.getApplicationInfo().dataDir + "/databases/" + name).exists());
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void firstRunOnTabletHidesTheSideBar() {
        Intent intent = launch().get(0);

        assertEquals(SymptomSelectActivity.class.getName(), intent.getComponent().getClassName());
        // Defaults to false, so only an extra set to true passes.
        assertTrue(intent.getBooleanExtra("hideSideBar", false));
    }

    @Test
    public void laterRunOpensTheMenuWithTheLockAboveIt() {
        Context context = RuntimeEnvironment.getApplication();
        // firstrun false makes this a later run, and a stored PIN adds the lock.
        context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        context.getSharedPreferences("FOOD4GERD", Context.MODE_PRIVATE).edit().putString("PIN", "1234").commit();

        List<Intent> started = launch();

        assertEquals(StartActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(PinActivity.class.getName(), started.get(1).getComponent().getClassName());
        // Opened from its intent, the lock stays up until a PIN is entered.
        assertFalse(open(started.get(1), PinActivity.class).isFinishing());
    }
}
