package com.bravinor.food4gerd;

import android.app.Activity;
import android.content.Intent;

import com.bravinor.food4gerd.database.ImageDatabaseHelper;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;
import com.bravinor.food4gerd.model.Statistic;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. Robolectric keeps static fields between tests while each test gets a new data folder, so
 * the app's shared helpers and the Statistic being edited are dropped before each test, as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshProcess() {
        for (Class<?> helperClass : new Class<?>[]{StatisticDatabaseHelper.class, ImageDatabaseHelper.class}) {
            ReflectionHelpers.setStaticField(helperClass, "helper", null);
            ReflectionHelpers.<AtomicInteger>getStaticField(helperClass, "usageCounter").set(0);
        }
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        ReflectionHelpers.setStaticField(Statistic.class, "instance", null);
    }

    /**
     * Starts the app as the launcher does: the splash, its one-second delay (which sets up the databases), then
     * the intents it started, in order.
     */
    protected List<Intent> launch() {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.add(0, next); // the shadow hands back the newest first
        }
        return started;
    }

    /** Opens the activity that an intent names, as the system would, once it is checked to be of the given type. */
    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
