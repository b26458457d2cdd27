/*
 * Builds the points and x-axis labels for a chart of one symptom over a date range. The
 * constructor stores the symptom and range and calls updateGraphData. That method picks a point
 * count, has loadData fill data and label with one daily average per date, then resamples both
 * into arrays of that count. loadData overwrites the fields and updateGraphData replaces them
 * again, so getData and getLabel return the resampled result. reloadData repeats the whole pass
 * against the stored range.
 */
package com.bravinor.food4gerd.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.jjoe64.graphview.GraphView;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;
import com.bravinor.food4gerd.database.table.StatisticHasSymptom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Graph {

    private GraphView.GraphViewData[] data;
    private String[] label;
    private Symptom symptom;
    private Calendar start, end;

    public Graph(Symptom symptom, Calendar startDate, Calendar endDate) {
        this.symptom = symptom;
        start = startDate;
        end = endDate;
        updateGraphData();
    }

    private void updateGraphData() {
        // choose the number of points (4..7) that splits the day range most evenly
        int diffDays = (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
        // Take a 30-day range: the loop tries 7, 6, 5 and 4, with remainders 2, 0, 0 and 2, and
        // settles on 6 points with iterator 5. Only a strictly smaller remainder replaces the
        // choice, so on a tie the larger count wins.
        int min = 8, graphSteps = 4, graphStepsMin = 7;
        if (diffDays >= graphStepsMin)
            for (int s = graphStepsMin; s >= graphSteps; s--) {
                int modulo = diffDays % s;
                if (modulo < min) {
                    min = modulo;
                    graphStepsMin = s;
                }
            }
        else {
            // Ranges shorter than 7 days use 4 points that step one row at a time.
            graphStepsMin = graphSteps;
            diffDays = graphSteps;
        }

        int iterator = Math.round(diffDays / graphStepsMin);

        loadData();
        GraphView.GraphViewData[] tempData = data;
        String[] tempLabel = label;

        int dataLength = data.length;
        // With no more rows than the chosen count, fall back to 4 points from consecutive rows.
        // For example, 2 rows give two real points followed by two zero points with empty labels.
        if (dataLength <= graphStepsMin) {
            graphStepsMin = graphSteps;
            iterator = 1;
        }

        data = new GraphView.GraphViewData[graphStepsMin];
        label = new String[graphStepsMin];

        // x walks the output slots while i steps through the rows by iterator. Once i passes the
        // last row, each remaining slot gets a zero value at x. In the 30-day example with 20
        // rows, rows 0, 5, 10 and 15 fill slots 0 to 3, and slots 4 and 5 are zero.
        for (int x = 0, i = 0; x < graphStepsMin; x++) {
            if (i < dataLength) {
                data[x] = tempData[i];
                label[x] = tempLabel[i];
                i += iterator;
            } else {
                data[x] = new GraphView.GraphViewData(x, 0, false);
                label[x] = "";
            }
        }
    }

    private void loadData(){
        try {
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<StatisticHasSymptom,Integer> statisticHasSymptomDao = statisticDatabaseHelper.getStatisticHasSymptomDao();
            GenericRawResults<String[]> result = statisticHasSymptomDao.queryRaw("SELECT ROUND(AVG(value),0) AS average,date FROM statistic LEFT JOIN statistic_has_symptom AS shs ON statistic.id = shs.statistic_id WHERE shs.symptom_id = "+symptom.getSymptom_id()+" AND statistic.date BETWEEN '"+statisticDatabaseHelper.formatDate(start)+"' AND '"+statisticDatabaseHelper.formatDate(end)+"' GROUP BY date ORDER BY date DESC");
            List<String[]> resultSet = result.getResults();
            List<String[]> values = new ArrayList<>(resultSet.size());
            // The query returns dates newest first, so the rows are reversed to run oldest to
            // newest along the x axis.
            for(int i=resultSet.size()-1;i>=0;i--)
                values.add(resultSet.get(i));
            data = new GraphView.GraphViewData[values.size()];
            label = new String[values.size()];
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            Calendar cal = Calendar.getInstance();
            int iterator = 0;

            for (String[] value : values) {
                // Each point's x is its index and its y is the rounded average. Labels become
                // month/day, so month 3 and day 7 give 3/7.
                data[iterator] = new GraphView.GraphViewData(iterator, Double.parseDouble(value[0]));
                String labelDate = "";
                try {
                    date = format.parse(value[1]);
                    cal.setTime(date);
                    Integer month = cal.get(Calendar.MONTH) + 1;
                    Integer day = cal.get(Calendar.DAY_OF_MONTH);
                    labelDate = month.toString()+"/"+day.toString();
                } catch (ParseException e) {
                    labelDate = value[1];
                } finally {
                    // The finally block keeps label and the index in step with data, even when the
                    // date can't be parsed and the raw string is used instead.
                    label[iterator] = labelDate;
                    iterator++;
                }
            }

        } catch (Exception e){

            e.printStackTrace();

        }
    }

    public GraphView.GraphViewData[] getData() {
        return data;
    }

    public String[] getLabel() {
        return label;
    }

    public void reloadData() {
        updateGraphData();
    }
}
