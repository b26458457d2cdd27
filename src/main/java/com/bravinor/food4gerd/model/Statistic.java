/*
 * Holds one diary entry in memory as a process-wide singleton: its ingredients, symptoms, other
 * ingredients, others, date and day part. getInstance creates an empty entry on first use, while
 * init and initLatest replace the shared instance with one loaded from a StatisticTable row and
 * its linked rows. Callers change the lists through the add, remove and set methods, then call
 * save, which writes a StatisticTable row plus one row per list entry. When statisticId is
 * non-zero, save first deletes the stored rows, so an edit is written again under a newly
 * generated id. reset returns the object to an empty state with id 0.
 */
package com.bravinor.food4gerd.model;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;
import com.bravinor.food4gerd.database.table.StatisticHasIngredient;
import com.bravinor.food4gerd.database.table.StatisticHasSymptom;
import com.bravinor.food4gerd.database.table.StatisticTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class Statistic {

    private List<Symptom> symptoms;
    private List<Ingredient> ingredients;
    private List<OtherIngredient> otherIngredients;
    private List<Other> others;
    /**
     * Only read and written through getLastUsed and setLastUsed and emptied by reset; save does
     * not write it.
     */
    private List<Other> lastUsed;
    private List<OtherIngredient> lastUsedOtherIngredient;
    private int statisticId;
    /**
     * Null until init, setDate or the parsing constructor sets it; save and toString both read it.
     */
    private Calendar date;
    private int dayPart;
    private static Statistic instance;

    /**
     * Empty entry used by getInstance: the lists are empty, date is null and dayPart starts at 1,
     * while reset later sets dayPart to 0.
     */
    private Statistic() {
        symptoms = new ArrayList<Symptom>();
        others = new ArrayList<Other>();
        otherIngredients = new ArrayList<OtherIngredient>();
        ingredients = new ArrayList<Ingredient>();
        lastUsed = new ArrayList<Other>();
        lastUsedOtherIngredient = new ArrayList<OtherIngredient>();
        date = null;
        dayPart = 1;
    }

    /***
     * Constructor for creating new Statistic
     * @param dayPart daypart
     * @param date date in the form year-month-day
     */
    private Statistic(int dayPart, String date) {
        this.dayPart = dayPart;
        // Expects year-month-day parts separated by '-'. Calendar months are zero-based, so a
        // month part of 3 is stored as index 2. The hour and minute keep the current time from
        // Calendar.getInstance.
        String[] dateSep = date.split("-");
        this.date =  Calendar.getInstance();
        this.date.set(Integer.parseInt(dateSep[0]), Integer.parseInt(dateSep[1]) - 1, Integer.parseInt(dateSep[2]));

        symptoms = new ArrayList<Symptom>();
        others = new ArrayList<Other>();
        otherIngredients = new ArrayList<OtherIngredient>();
        ingredients = new ArrayList<Ingredient>();
        lastUsed = new ArrayList<Other>();
        lastUsedOtherIngredient = new ArrayList<OtherIngredient>();
    }

    /***
     * Initialize the Statistic from the most recently dated entry
     */
    public void initLatest () {
        try {
            StatisticDatabaseHelper dbHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<StatisticTable, Integer> statisticTableDao = dbHelper.getStatisticTableDao();
            // Sorts on the date column, descending, and takes the first row. With no rows,
            // queryForFirst gives null and init then fails inside its own try, so the instance
            // stays as it was.
            StatisticTable table = statisticTableDao.queryBuilder().orderBy("date", false).queryForFirst();
            init(table);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * Initialize a Statistic
     * @param table StatisticTable object
     */
    public void init(StatisticTable table) {
        try {
            // Builds a separate object and assigns it to the static instance only after every load
            // has succeeded, so a failing query keeps the previous entry. A reference that a
            // caller got earlier from getInstance still points to the old object, so fetch
            // getInstance again after init.
            Statistic statistic = new Statistic(table.time, table.date);
            statistic.statisticId = table.statisticId;

            statistic.ingredients = Ingredient.getIngredientsByStatistic(table.statisticId);
            statistic.setSymptoms(Symptom.getSymptomByStatistic(table.statisticId));
            statistic.others = Other.getOthersByStatistic(table.statisticId);

            statistic.otherIngredients = OtherIngredient.getOthersByStatistic(table.statisticId);
            instance = statistic;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Get all saved Statistics, newest first
     * @return list of available StatisticTables
     */
    public List<StatisticTable> getAvailableStatistics() {
        // Stays an empty list when the query throws, so callers never get null.
        List<StatisticTable> availableStatistics = new ArrayList<StatisticTable>();
        try {
            Context context = ApplicationContextProvider.getContext();
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(context);
            Dao<StatisticTable, Integer> st = statisticDatabaseHelper.getStatisticTableDao();
            QueryBuilder<StatisticTable, Integer> builder = st.queryBuilder();
            builder.orderBy("date", false);
            availableStatistics = st.query(builder.prepare());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return availableStatistics;
    }

    public static Statistic getInstance() {
        if (instance == null) {
            instance = new Statistic();
        }
        return instance;
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    /**
     * Returns a new list holding only the ingredients whose checked flag is set. save clears those
     * flags, so after a save this returns empty until ingredients are checked again.
     */
    public List<Ingredient> getSelectedIngredients() {
        List<Ingredient> selectedIngredientList = new ArrayList<Ingredient>();
        Iterator<Ingredient> ingredientIterator = ingredients.iterator();
        while(ingredientIterator.hasNext()) {
            Ingredient ingredient = ingredientIterator.next();
            if (ingredient.isChecked()) {
                selectedIngredientList.add(ingredient);
            }
        }
        return selectedIngredientList;
    }

    /**
     * Unlike addOther and addOtherIngredient, this does not check for duplicates. Adding the same
     * ingredient twice makes save write two link rows for it.
     */
    public void addIngredient(Ingredient ingredient) {
        ingredients.add(ingredient);
    }

    public void removeIngredient(Ingredient ingredient) {
        ingredients.remove(ingredient);
    }

    public boolean hasIngredient(Ingredient ingredient) {
        return ingredients.contains(ingredient);
    }

    public List<OtherIngredient> getOtherIngredients() {
        return otherIngredients;
    }

    /**
     * Relies on contains, and so on OtherIngredient.equals, to skip entries already present.
     */
    public void addOtherIngredient(OtherIngredient otherIngredient) {
        if (!hasOtherIngredient(otherIngredient)) {
            otherIngredients.add(otherIngredient);
        }
    }

    public void removeOtherIngredient(OtherIngredient otherIngredient) {
        otherIngredients.remove(otherIngredient);
    }

    public boolean hasOtherIngredient(OtherIngredient otherIngredient) {
        return otherIngredients.contains(otherIngredient);
    }

    public List<Other> getOthers() { return others; }

    public void addOther(Other other) {
        if (!hasOther(other)) {
            others.add(other);
        }
    }

    public void removeOther(Other other) {
        others.remove(other);
    }

    public boolean hasOther(Other other) {
        return others.contains(other);
    }

    public List<Symptom> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(List<Symptom> symptoms) {
        this.symptoms = symptoms;
    }

    /**
     * Clears the lists in place, so lists returned earlier by the getters, or passed to
     * setSymptoms, are emptied too. statisticId 0 makes the next save insert without deleting
     * first.
     */
    public void reset() {
        ingredients.clear();
        others.clear();
        otherIngredients.clear();
        symptoms.clear();
        lastUsed.clear();
        lastUsedOtherIngredient.clear();
        statisticId = 0;
        date = null;
        dayPart = 0;
    }

    public List<Other> getLastUsed() {
        return lastUsed;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setLastUsed(List<Other> lastUsed) {
        this.lastUsed = lastUsed;
    }

    public List<OtherIngredient> getLastUsedOtherIngredient() {
        return lastUsedOtherIngredient;
    }

    public void setLastUsedIngredient(List<OtherIngredient> lastUsedOtherIngredient) {
        this.lastUsedOtherIngredient = lastUsedOtherIngredient;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        // Clones the Calendar so that later changes to the caller's object do not move the stored
        // date. getDate still returns the internal object.
        this.date = (Calendar) date.clone();
    }

    public int getDayPart() {
        return dayPart;
    }

    public void setDayPart(int dayPart) {
        this.dayPart = dayPart;
    }

    public int getStatisticId() {
        return statisticId;
    }

    /**
     * The context is used only for the analytics tracker; database helpers come from
     * ApplicationContextProvider. No transaction wraps the inserts, so an exception stops the
     * remaining inserts while rows already created stay.
     */
    public void save(Context context) {
        // if this statistic is editing
        if (statisticId != 0) {
            // Removes the entry's old rows and all rows linked to it, because the code below
            // always inserts afresh rather than updating.
            deleteData();
        }
        try {
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<StatisticTable, Integer> statisticTableDao = statisticDatabaseHelper.getStatisticTableDao();
            StatisticTable table = new StatisticTable();
            table.time = dayPart;
            table.date = statisticDatabaseHelper.formatDate(getDate());
            // create fills table.statisticId with the generated key. It is copied back so that a
            // later save of this object deletes these rows before writing.
            statisticTableDao.create(table);
            statisticId = table.statisticId;

            Dao<StatisticHasIngredient, Integer> shi = statisticDatabaseHelper.getStatisticHasIngredientDao();
            for(Ingredient ingredient : ingredients) {
                shi.create(new StatisticHasIngredient(table.statisticId, ingredient.getIngredient_id()));
                // Unchecks each saved ingredient, which empties getSelectedIngredients for the
                // next entry.
                ingredient.setChecked(false);
            }

            Dao<StatisticHasSymptom, Integer> shs = statisticDatabaseHelper.getStatisticHasSymptomDao();
            for(Symptom symptom : symptoms) {
                shs.create(new StatisticHasSymptom(table.statisticId, symptom.getSymptom_id(), symptom.getValue()));
            }

            Dao<OtherIngredient, Integer> otherIngredientDao = statisticDatabaseHelper.getOtherIngredientDao();
            for (OtherIngredient otherIngredient : otherIngredients) {
                // OtherIngredient objects are stored as rows of their own, carrying the entry's
                // date string and id, rather than through a link table.
                otherIngredient.setUsed(table.date);
                otherIngredient.setStatisticId(table.statisticId);
                otherIngredientDao.create(otherIngredient);
                // custom ingredients are reported to Google Analytics
                if (otherIngredient.isCustom()) {
                    Tracker tracker = GoogleAnalytics.getInstance(context)
                            .getTracker(context.getResources().getString(R.string.ga_trackingId));
                    tracker.send(MapBuilder.createEvent("INGREDIENT", "create new ingredient"
                            , "New ingredient", null).build());
                }
            }

            Dao<Other, Integer> otherDao = statisticDatabaseHelper.getOtherDao();
            for (Other other : others) {
                // The same scheme as the other ingredients: each Other row records the date string
                // and the entry id.
                other.setUsed(table.date);
                other.setStatisticId(table.statisticId);
                otherDao.create(other);
                // custom reasons are reported to Google Analytics
                if (other.isCustom()) {
                    Tracker tracker = GoogleAnalytics.getInstance(context)
                            .getTracker(context.getResources().getString(R.string.ga_trackingId));
                    tracker.send(MapBuilder.createEvent("REASON", "create new reason",
                            "New reason", null).build());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each table class exposes its own removal by statistic id, so a throwaway instance of each
     * one is created just to call it.
     */
    private void deleteData() {
        StatisticTable statisticTable = new StatisticTable();
        statisticTable.remove(statisticId);

        StatisticHasSymptom shs = new StatisticHasSymptom();
        shs.removeSymptoms(statisticId);

        StatisticHasIngredient shi = new StatisticHasIngredient();
        shi.removeIngredients(statisticId);

        Other other = new Other();
        other.removeOther(statisticId);

        OtherIngredient otherIngredient = new OtherIngredient();
        otherIngredient.removeOther(statisticId);
    }

    @Override
    public String toString() {
        SimpleDateFormat sdf = new SimpleDateFormat(ApplicationContextProvider.getContext().getResources()
                .getString(R.string.dateformat));
        return sdf.format(date.getTime()) + " - " + DayPart.getDayPart(dayPart);
    }

}
