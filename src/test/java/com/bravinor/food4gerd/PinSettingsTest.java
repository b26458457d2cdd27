/*
 * Runs the whole PIN settings life cycle on the phone's settings screen and the tablet's PIN tab.
 * Turning the PIN on asks twice and stores it only when both entries match. Changing it asks for
 * the current PIN, then the new one twice. Cancelling the new-PIN prompt means the next change
 * starts over. Turning it off needs the current PIN. enter() fills the newest dialog each time,
 * and the stored value is read straight from preferences.
 */
package com.bravinor.food4gerd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.bravinor.food4gerd.phone.PinSettingsActivity;
import com.bravinor.food4gerd.tablet.SymptomSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PinSettingsTest extends AppTestCase {

    @Test
    public void pinIsTurnedOnChangedAndTurnedOff() {
        setUpChangeAndClearPin(Robolectric.buildActivity(PinSettingsActivity.class).setup().get());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void pinIsTurnedOnChangedAndTurnedOffOnTablet() {
        Activity activity = Robolectric.buildActivity(SymptomSelectActivity.class).setup().get();
        // On the tablet, the PIN controls sit on a tab of the symptom settings screen and are
        // shown by its PIN button.
        activity.findViewById(R.id.pin_select).performClick();
        setUpChangeAndClearPin(activity);
    }

    private void setUpChangeAndClearPin(Activity activity) {
        CheckedTextView enabled = activity.findViewById(R.id.switch1);

        enabled.performClick();
        // Two different entries: a no-match toast, and nothing is stored.
        enter("1234", "4321");
        assertEquals(activity.getString(R.string.pin_no_match), ShadowToast.getTextOfLatestToast());
        assertPin(activity, "");

        enabled.performClick();
        enter("1234", "1234");
        assertPin(activity, "1234");
        assertTrue(enabled.isChecked());

        activity.findViewById(R.id.change_pincode).performClick();
        // A wrong current PIN ends the change at its first prompt, so only one entry is typed.
        enter("0000");
        assertEquals(activity.getString(R.string.pin_incorrect), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.change_pincode).performClick();
        // Current PIN, then the new one twice.
        enter("1234", "5678", "5678");
        assertPin(activity, "5678");

        // the back key on the new-PIN prompt: the next change asks for the current PIN again
        activity.findViewById(R.id.change_pincode).performClick();
        enter("5678");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        // Cleared so the assertion below sees only the toast the next entry raises.
        ShadowToast.reset();
        activity.findViewById(R.id.change_pincode).performClick();
        enter("0000");
        assertEquals(activity.getString(R.string.pin_incorrect), ShadowToast.getTextOfLatestToast());

        // Cleared so the earlier incorrect-PIN toast can't satisfy the next assertion.
        ShadowToast.reset();
        enabled.performClick();
        // Turning the PIN off with a wrong PIN keeps the stored one and leaves the switch checked.
        enter("1234");
        assertEquals(activity.getString(R.string.pin_incorrect), ShadowToast.getTextOfLatestToast());
        assertPin(activity, "5678");

        enabled.performClick();
        enter("5678");
        assertPin(activity, "");
        assertFalse(enabled.isChecked());
    }

    /** Types each PIN into the newest dialog and presses its OK. */
    static void enter(String... pins) {
        // Each PIN goes into the newest dialog, which is the one opened by the previous OK; idling
        // the looper lets that dialog or a toast appear first.
        for (String pin : pins) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(pin);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    private static void assertPin(Activity activity, String pin) {
        // "" is the default, so an empty result means no PIN is stored.
        assertEquals(pin, activity.getSharedPreferences("FOOD4GERD", Context.MODE_PRIVATE).getString("PIN", ""));
    }
}
