/*
 * Tests AppRater by starting the menu activity again and again on phone and tablet, moving the
 * shadow clock past the day limit. After each step it counts the dialogs shown so far and checks
 * what each button does to later launches. Each activity setup counts as one launch, and as the
 * test names say, the prompt needs seven launches and three days.
 */
package com.bravinor.food4gerd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.bravinor.food4gerd.phone.StartActivity;
import com.bravinor.food4gerd.tablet.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AppRater is instrumented so that its clock is the one the test moves on. */
@Config(instrumentedPackages = "com.bravinor.food4gerd.AppRater")
public class AppRaterTest extends AppTestCase {

    @Test
    public void promptComesAtTheSeventhLaunchAfterThreeDaysUntilNoThanks() {
        promptUntilNoThanks(StartActivity.class);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void promptComesOnTabletUntilNoThanks() {
        promptUntilNoThanks(MainActivity.class);
    }

    @Test
    public void promptWaitsForTheDaysAndRemindMeAsksAgainUntilRated() {
        // Seven launches on the first day reach the launch count, but the days have not passed, so
        // no dialog is shown.
        startTimes(StartActivity.class, 7);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        startTimes(StartActivity.class, 1);
        // Remind me only closes the dialog and leaves dontshowagain false, so the ninth launch
        // shows a second dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The market intent is read back from the shadow of this launch's activity, so it is kept.
        Activity menu = startTimes(StartActivity.class, 1);
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals("market://details?id=com.bravinor.food4gerd", market.getDataString());
        // Rating set dontshowagain, so this launch adds no dialog, and the running count stays at
        // two.
        startTimes(StartActivity.class, 1);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    private void promptUntilNoThanks(Class<? extends Activity> menu) {
        startTimes(menu, 1);
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        // Launches two to six: the days have passed, but six launches are still below seven.
        startTimes(menu, 5);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        startTimes(menu, 1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        startTimes(menu, 3);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE)
                .getBoolean("dontshowagain", false));
    }

    /**
     * Each pass builds a new activity through create, start and resume. The last one is returned
     * so its started intents can be read.
     */
    private static Activity startTimes(Class<? extends Activity> menu, int times) {
        Activity activity = null;
        for (int i = 0; i < times; i++) {
            activity = Robolectric.buildActivity(menu).setup().get();
        }
        return activity;
    }
}
