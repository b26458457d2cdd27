/*
 * Checks how a Graph samples the daily Heartburn rows of a period into points: which days become
 * points, their labels and values, and the hidden zeros that fill slots beyond the last row. Every
 * test saves one rating of 2 per day, then reads the private valueY and visible fields of each
 * point by reflection.
 */
package com.bravinor.food4gerd;

import com.bravinor.food4gerd.model.Graph;
import com.bravinor.food4gerd.model.Symptom;
import com.jjoe64.graphview.GraphView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.bravinor.food4gerd.GraphTest.day;
import static com.bravinor.food4gerd.GraphTest.rate;
import static org.junit.Assert.assertEquals;

public class GraphSamplingTest extends AppTestCase {

    /**
     * Runs the splash before each test so the databases exist for rate() and Graph.
     */
    @Before
    public void databases() {
        launch();
    }

    /** Heartburn rated 2 on every day from start to end, one day apart. */
    private static void rateDaily(Calendar start, Calendar end) {
        // Works on a clone so the caller's start date is not moved. The loop runs while the date
        // is not after end, so both ends get a row: 1 to 7 March saves seven rows.
        for (Calendar date = (Calendar) start.clone(); !date.after(end); date.add(Calendar.DAY_OF_MONTH, 1)) {
            rate(date, 1, 1, 2);
        }
    }

    /** The Heartburn graph's points as "label=value", hidden ones marked. */
    private static List<String> points(Calendar start, Calendar end) {
        // The second argument, 1, is the symptom id that rateDaily saves its ratings under.
        Graph graph = new Graph(new Symptom(1, 1, "en", "Heartburn"), start, end);
        List<String> points = new ArrayList<>();
        for (int i = 0; i < graph.getData().length; i++) {
            GraphView.GraphViewData point = graph.getData()[i];
            points.add(graph.getLabel()[i] + "=" + ReflectionHelpers.getField(point, "valueY")
                    + (ReflectionHelpers.<Boolean>getField(point, "visible") ? "" : " hidden"));
        }
        return points;
    }

    @Test
    public void periodUnderAWeekShowsItsFirstFourDays() {
        rateDaily(day(2024, 3, 1), day(2024, 3, 7));

        assertEquals(Arrays.asList("3/1=2.0", "3/2=2.0", "3/3=2.0", "3/4=2.0"),
                points(day(2024, 3, 1), day(2024, 3, 7)));
    }

    @Test
    public void longerPeriodAcrossTheNewYearIsSampledEvenly() {
        // 22 December to 11 January saves 21 rows across the year change. The labels show
        // month/day only.
        rateDaily(day(2023, 12, 22), day(2024, 1, 11));

        // 20 days split best into 5 points (remainder 0, the tie with 4 keeps the larger), every 4th day
        assertEquals(Arrays.asList("12/22=2.0", "12/26=2.0", "12/30=2.0", "1/3=2.0", "1/7=2.0"),
                points(day(2023, 12, 22), day(2024, 1, 11)));
    }

    @Test
    public void missingDaysAreFilledWithHiddenZeros() {
        rateDaily(day(2024, 3, 1), day(2024, 3, 8));
        // Eight rows over a 20-day period give five points four apart. Rows 0 and 4 (1 and 5
        // March) exist; the next three steps pass the last row, so they become hidden zeros with
        // empty labels.
        assertEquals(Arrays.asList("3/1=2.0", "3/5=2.0", "=0.0 hidden", "=0.0 hidden", "=0.0 hidden"),
                points(day(2024, 3, 1), day(2024, 3, 21)));

        // no more rows than points: four consecutive rows
        assertEquals(Arrays.asList("3/5=2.0", "3/6=2.0", "3/7=2.0", "3/8=2.0"),
                points(day(2024, 3, 5), day(2024, 3, 25)));
    }
}
