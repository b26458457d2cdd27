/*
 * Checks when the app's PIN lock appears and how PinActivity handles input. Each test stores the
 * PIN 1234 first. It then cycles the menu's lifecycle while the shadows report a given process
 * importance or screen state. After each cycle it checks whether a PinActivity intent was started.
 * In the lock, a wrong PIN shows a toast and clears the field, the back key does not close it, and
 * the right PIN finishes it.
 */
package com.bravinor.food4gerd;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.PowerManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bravinor.food4gerd.phone.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PinLockTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storePin() {
        // Runs before each test; the PIN is stored under "PIN" in the "FOOD4GERD" file.
        context.getSharedPreferences("FOOD4GERD", Context.MODE_PRIVATE).edit().putString("PIN", "1234").commit();
    }

    @Test
    public void comingBackFromTheBackgroundAsksForTheStoredPin() {
        ActivityController<StartActivity> menu = Robolectric.buildActivity(StartActivity.class).setup();

        // Leaving and returning while the process counts as foreground starts no lock.
        leaveAndComeBack(menu, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertNull(shadowOf(menu.get()).getNextStartedActivity());
        // The same cycle while the process counts as background starts PinActivity.
        leaveAndComeBack(menu, RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        PinActivity lock = open(shadowOf(menu.get()).getNextStartedActivity(), PinActivity.class);

        EditText input = lock.findViewById(R.id.passwordInput);
        input.setText("4321");
        // IME_ACTION_DONE submits the typed PIN, as the keyboard's done key would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(lock.getString(R.string.pin_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        lock.onBackPressed();
        // The lock stays open on back, so it can't be dismissed without the PIN.
        assertFalse(lock.isFinishing());
        input.setText("1234");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void turningTheScreenBackOnAsksForThePin() {
        ActivityController<StartActivity> menu = Robolectric.buildActivity(StartActivity.class).setup();
        // The screen is reported off while the menu pauses and on again before it resumes; no
        // process importance is set in this test.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        menu.pause();
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        menu.resume();
        // Runs pending main-looper work before the started intent is read.
        ShadowLooper.idleMainLooper();

        open(shadowOf(menu.get()).getNextStartedActivity(), PinActivity.class);
    }

    private void leaveAndComeBack(ActivityController<StartActivity> menu, int importance) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(context.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        // The ActivityManager shadow then reports a single process, this app's, at the given
        // importance.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // A full leave and return, stopping and restarting rather than only pausing.
        menu.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }
}
