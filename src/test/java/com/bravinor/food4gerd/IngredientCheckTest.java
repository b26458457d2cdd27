/*
 * Drives the ingredient check end to end on phone and tablet. A later-run launch opens the menu,
 * and its check button opens the picker. pick() taps children of the expandable category list, and
 * each advice row is read back for its name, its advice text and that text's colour. On the phone,
 * the next button leads to a separate detail list. On the tablet, the rows fill a list inside the
 * picker itself, and picking an item again removes its row. The package-visible static helpers
 * drive these screens by building rows through the adapters, except rate(), which needs laid-out
 * children.
 */
package com.bravinor.food4gerd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravinor.food4gerd.phone.DetailListActivity;
import com.bravinor.food4gerd.phone.IngredientListActivity;
import com.bravinor.food4gerd.phone.StartActivity;
import com.bravinor.food4gerd.tablet.IngredientPickerActivity;
import com.bravinor.food4gerd.tablet.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class IngredientCheckTest extends AppTestCase {

    /**
     * Robolectric qualifiers for a landscape screen at least 600dp on its smallest side, so
     * sw600dp resources apply and the tablet menu opens.
     */
    static final String TABLET = "sw600dp-w1024dp-h600dp-land";

    @Test
    public void phonePicksByCategoryAndShowsTheAdvice() {
        StartActivity start = open(laterRun(), StartActivity.class);
        // the picture of Banana (85) is missing from the image database: its rows show none
        SQLiteDatabase images = SQLiteDatabase.openDatabase(start.getDatabasePath("images.sqlite3").getPath(), null, 0);
        images.execSQL("DELETE FROM ingredient WHERE ingredient_id = 85");
        images.close();
        start.findViewById(R.id.ingredientCheckButtonPhone).performClick();
        IngredientListActivity picker = open(next(start), IngredientListActivity.class);
        Button next = picker.findViewById(R.id.nextbutton);
        // The next button starts disabled and is expected to stay so until at least one ingredient
        // is picked.
        assertFalse(next.isEnabled());

        ExpandableListView list = picker.findViewById(R.id.list);
        pick(list, "Drinks", "Coffee");
        pick(list, "Fruit and vegetables", "Banana");
        assertTrue(next.isEnabled());
        next.performClick();

        // next(picker) hands back the intent the next button started, and the detail list is
        // opened from it.
        ListView rows = open(next(picker), DetailListActivity.class).findViewById(R.id.mainList);
        assertEquals(2, rows.getCount());
        assertAdvice(rows, 0, "Coffee", R.string.lose, R.color.ingredient_lose);
        assertAdvice(rows, 1, "Banana", R.string.choose, R.color.ingredient_choose);
        // Coffee still has its image row, so its row shows a bitmap; Banana's row was deleted
        // above, so its row is expected to show none.
        assertNotNull(picture(rows, 0));
        assertNull(picture(rows, 1));
    }

    /**
     * Builds the row fresh, with no view to recycle. The image view must hold a BitmapDrawable: a
     * null drawable throws here instead of returning null.
     */
    private static Bitmap picture(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ingredientDetailImage)).getDrawable()).getBitmap();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletShowsEachPickBesideThePicker() {
        MainActivity main = open(laterRun(), MainActivity.class);
        main.findViewById(R.id.ingredientCheckButton).performClick();
        IngredientPickerActivity picker = open(next(main), IngredientPickerActivity.class);
        Button next = picker.findViewById(R.id.nextbutton);
        assertFalse(next.isEnabled());

        ExpandableListView list = picker.findViewById(R.id.list);
        // The advice list lives in the picker activity itself, so picks show up without starting
        // another activity.
        ListView rows = picker.findViewById(R.id.mainList);
        pick(list, "Dairy", "Whole milk");
        pick(list, "Meat and fish", "Grilled chicken");
        assertTrue(next.isEnabled());
        // Grilled chicken is expected first although Whole milk was picked first, so row order
        // does not follow pick order.
        assertAdvice(rows, 0, "Grilled chicken", R.string.choose, R.color.ingredient_choose);
        assertAdvice(rows, 1, "Whole milk", R.string.lose, R.color.ingredient_lose);

        // Tapping the same two children again unpicks them; the rows go and the next button turns
        // off again once nothing is picked.
        pick(list, "Dairy", "Whole milk");
        pick(list, "Meat and fish", "Grilled chicken");
        assertEquals(0, rows.getCount());
        assertFalse(next.isEnabled());
    }

    /**
     * Compares the displayed name, the advice string resolved from its resource id, and the advice
     * text's current colour against the colour resource.
     */
    private static void assertAdvice(ListView rows, int position, String name, int advice, int color) {
        View row = rows.getAdapter().getView(position, null, rows);
        TextView choose = row.findViewById(R.id.ingredientDetailChoose);
        assertEquals(name, ((TextView) row.findViewById(R.id.ingredientDetailName)).getText().toString());
        assertEquals(rows.getContext().getString(advice), choose.getText().toString());
        assertEquals(rows.getContext().getColor(color), choose.getCurrentTextColor());
    }

    /** A later run (symptoms 1 and 2 chosen): the intent of the menu the splash opens. */
    static Intent laterRun() {
        Context context = RuntimeEnvironment.getApplication();
        // firstrun false in the "PREFERENCE" file sends the launch down the later-run path instead
        // of to symptom selection; commit() writes it before launch() runs.
        context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
        // The chosen symptoms are stored as ids, each followed by a semicolon.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("selectedsymptoms", "1;2;").commit();
        // launch() is an instance method, so a throwaway instance runs it. Its first started
        // intent is the menu, since no PIN is stored here.
        return new IngredientCheckTest().launch().get(0);
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives a different
        // intent, or null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the row named child under the group titled group, as the list shows them. */
    static void pick(ExpandableListView list, String group, String child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Groups are matched by the flattened text of their freshly built header view; a title
            // that matches but lacks the child moves the search on to the next group.
            if (group.equals(text(adapter.getGroupView(g, false, null, list)))) {
                // The group is expanded first because only the children of expanded groups have a
                // flat list position.
                list.expandGroup(g);
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    View row = adapter.getChildView(g, c, false, null, list);
                    if (child.equals(text(row))) {
                        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                        return;
                    }
                }
            }
        }
        // Reached only when no group with that title holds a child with that text.
        fail(group + " / " + child + " not shown");
    }

    /** Taps "add your own" and enters the name in the dialog it opens. */
    static void addOwn(ExpandableListView list, String name) {
        Context context = list.getContext();
        // The "add your own" entry is itself a child row, found by its localized group title and
        // child text.
        pick(list, context.getString(R.string.add_your_own), context.getString(R.string.click_to_add_your_own));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work queued on the main looper by the OK button before the caller reads the list.
        ShadowLooper.idleMainLooper();
    }

    /** Drags the row's severity bar to the value, as a finger lifted at that point of the bar. */
    static void rate(ListView list, int position, int value) {
        // getChildAt counts laid-out children from the first visible row, not adapter positions,
        // so the row must be on screen; its severity bar is its last child.
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        SeekBar bar = (SeekBar) row.getChildAt(row.getChildCount() - 1);
        // Maps value onto the track between the paddings. Example: no padding, width 100, max 10,
        // value 3 gives x = 100 * 3 / 10 = 30.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point with no move between them, at y = 1 inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    static void tap(ListView list, int position) {
        // Clicks with a freshly built row view and an item id of 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The text of each row a list shows; of each child row for an expandable list. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        // For an expandable list, every child of every group is read from the adapter, whether or
        // not its group is expanded.
        if (list instanceof ExpandableListView) {
            ExpandableListAdapter adapter = ((ExpandableListView) list).getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    rows.add(text(adapter.getChildView(g, c, false, null, list)));
                }
            }
        } else {
            for (int i = 0; i < list.getCount(); i++) {
                rows.add(text(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows;
    }

    /** The texts a row shows, joined by spaces. */
    static String text(View view) {
        // Any TextView subclass, such as a Button or CheckedTextView, yields its own text, even
        // when empty.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // Depth-first over a ViewGroup's children, joining the non-empty texts with single spaces;
        // any other view yields "". Example: a name "Coffee" and an advice "Lose" give "Coffee
        // Lose".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            if (!part.isEmpty()) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }
}
