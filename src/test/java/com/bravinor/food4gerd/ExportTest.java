/*
 * Exports symptom history and graphs on phone and tablet. The tests check the page count of
 * History.pdf in the app's files folder with PdfReader, and the intent that would open it in a
 * viewer. The second phone export reports fewer pages than the first, so each export replaces the
 * same file and pages() sees only the latest one.
 */
package com.bravinor.food4gerd;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.bravinor.food4gerd.model.Statistic;
import com.bravinor.food4gerd.phone.GraphActivity;
import com.bravinor.food4gerd.phone.HistoryListActivity;
import com.bravinor.food4gerd.phone.LoggedHistoryPickerActivity;
import com.bravinor.food4gerd.tablet.SymptomHistoryActivity;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ExportTest extends AppTestCase {

    /**
     * The file the export writes and the viewer intent points at.
     */
    private static File pdf() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "History.pdf");
    }

    private static int pages() throws IOException {
        return new PdfReader(pdf().getPath()).getNumberOfPages();
    }

    /**
     * A view intent typed application/pdf whose data is the file URI of that PDF.
     */
    private static void assertViewerOpened(Intent viewer) {
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(Uri.fromFile(pdf()), viewer.getData());
    }

    @Test
    public void historyAndGraphsAreExportedOnPhone() throws IOException {
        // The splash sets up the databases before any ratings are seeded.
        launch();
        GraphTest.seedMarch();
        LoggedHistoryPickerActivity picker = Robolectric.buildActivity(LoggedHistoryPickerActivity.class).setup().get();
        ListView entries = picker.findViewById(R.id.historyList);
        // A click on the first row of the logged-history list starts the history screen checked on
        // the next line.
        entries.performItemClick(entries, 0, 0);
        HistoryListActivity history = open(shadowOf(picker).getNextStartedActivity(), HistoryListActivity.class);

        history.findViewById(R.id.export_history_button).performClick();
        assertEquals(3, pages()); // severities, other reasons, food
        assertViewerOpened(shadowOf(history).getNextStartedActivity());

        // 1 to 10 March holds the 5 and 6 March entries, which rate symptoms 1 and 2. The February
        // entry for symptom 3 falls outside, which leaves two graphs.
        Intent period = new Intent(RuntimeEnvironment.getApplication(), GraphActivity.class)
                .putExtra("startDate", GraphTest.day(2024, 3, 1)).putExtra("endDate", GraphTest.day(2024, 3, 10));
        GraphActivity graphs = open(period, GraphActivity.class);
        // With checking on, starting an intent that no installed activity resolves fails, so the
        // export shows the toast instead of opening a viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no PDF viewer installed
        graphs.findViewById(R.id.export_graph_button_phone).performClick();
        assertEquals(2, pages()); // one graph per rated symptom
        assertNull(shadowOf(graphs).getNextStartedActivity());
        assertEquals("No Application Available to View PDF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void historyWithGraphsIsExportedOnTablet() throws IOException {
        launch();
        // One entry for today, day part 1, rating symptom 1 at 3.
        GraphTest.rate(Calendar.getInstance(), 1, 1, 3);
        Statistic.getInstance().initLatest();
        SymptomHistoryActivity history = Robolectric.buildActivity(SymptomHistoryActivity.class).setup().get();

        // On tablet the export is started by the history screen's next button.
        history.findViewById(R.id.nextbutton).performClick();

        assertEquals(5, pages()); // title, three history groups, the graph of the last seven days
        assertViewerOpened(shadowOf(history).getNextStartedActivity());
    }
}
