/*
 * Maps rows of the "symptom" table through ORMLite, with one row per symptom_id and language. The
 * static queries return symptoms in the helper's current language. Some of them first read link
 * rows in the statistic database to find which symptom_ids to load. equals and hashCode use only
 * symptom_id, so list lookups treat the same symptom in different languages as equal. selected and
 * value are not database columns; value is filled from the number stored in a StatisticHasSymptom
 * link row.
 */
package com.bravinor.food4gerd.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;
import com.bravinor.food4gerd.database.table.StatisticHasSymptom;
import com.bravinor.food4gerd.database.table.StatisticTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@DatabaseTable(tableName = "symptom")
public class Symptom {
    public static final String SYMPTOM_ID_FIELD_NAME = "symptom_id";
    public static final String LANG_FIELD_NAME = "lang";
    public static final String NAME_FIELD_NAME = "name";

    /**
     * Row primary key, separate from symptom_id, which identifies the symptom across languages.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String lang;
    @DatabaseField
    private String name;
    @DatabaseField
    private int symptom_id;
    @DatabaseField
    private String description;

    /**
     * Not persisted; lives only in memory.
     */
    private boolean selected;
    private int value;

    /**
     * No-argument constructor that ORMLite needs to build objects from query results.
     */
    public Symptom(){


    }
    /**
     * value starts at 0; description stays null and selected stays false.
     */
    public Symptom(int id,int symptom_id, String lang, String name) {
        super();
        this.id = id;
        this.symptom_id = symptom_id;
        this.lang = lang;
        this.name = name;
        this.value = 0;
    }

    public int getSymptom_id() {
        return symptom_id;
    }

    public void setSymptom_id(int symptom_id) {
        this.symptom_id = symptom_id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setValue(int value) { this.value = value; }

    public int getValue() { return this.value; }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Equality by symptom_id only. This lets contains, remove and hash maps match a symptom loaded
     * in another language or with a different value.
     */
    @Override
    public boolean equals(Object object){
        return (object instanceof Symptom) && (((Symptom) object).symptom_id == symptom_id);
    }

    @Override
    public int hashCode(){
        return symptom_id;
    }

    /**
     * Reads the "selectedsymptoms" preference as symptom ids separated by ';'. For example, "2;5"
     * gives ["2","5"], which is queried as symptom_id IN (2,5) AND lang = the current language. If
     * the preference was never stored, no query runs and an empty list is returned.
     */
    public static List<Symptom> getConfiguredSymptoms (IngredientDatabaseHelper ingredientDatabaseHelper) {
        List<Symptom> symptomList = new ArrayList<Symptom>();
        try {
            Dao<Symptom, Integer> symptomDao = ingredientDatabaseHelper.getSymptomDao();
            QueryBuilder<Symptom, Integer> builder = symptomDao.queryBuilder();

            SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(ingredientDatabaseHelper.getContext());
            String symptoms = preferences.getString("selectedsymptoms", null);
            if (symptoms != null) {
                String[] symp = symptoms.split(";");

                Where<Symptom, Integer> where = builder.where();
                where.in(Symptom.SYMPTOM_ID_FIELD_NAME, symp).and()
                        .eq(Symptom.LANG_FIELD_NAME, ingredientDatabaseHelper.getLanguage());
                symptomList = symptomDao.query(builder.prepare());
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return symptomList;
    }

    /**
     * Every symptom in the helper's current language, or an empty list if the query throws.
     */
    public static List<Symptom> getSymptoms (IngredientDatabaseHelper ingredientDatabaseHelper) {
        List<Symptom> symptomList = new ArrayList<Symptom>();
        try {
            Dao<Symptom, Integer> symptomDao = ingredientDatabaseHelper.getSymptomDao();
            QueryBuilder<Symptom, Integer> builder = symptomDao.queryBuilder();

            Where<Symptom, Integer> where = builder.where();
            where.eq(Symptom.LANG_FIELD_NAME, ingredientDatabaseHelper.getLanguage());
            symptomList = symptomDao.query(builder.prepare());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return symptomList;
    }

    /**
     * Collects the symptoms recorded in entries dated from through to; between includes both ends,
     * compared on the formatted date strings.
     */
    public static List<Symptom> getSymptomsForGraph (IngredientDatabaseHelper ingredientDatabaseHelper
                                                        , Calendar from, Calendar to) {
        StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper
                .getHelper(ApplicationContextProvider.getContext());

        List<Symptom> symptomList = new ArrayList<Symptom>();
        try {
            Dao<StatisticTable, Integer> statisticDao = statisticDatabaseHelper.getStatisticTableDao();
            QueryBuilder<StatisticTable, Integer> statisticBuilder = statisticDao.queryBuilder();
            // Used as a subquery: the ids of StatisticTable rows whose date falls in the range.
            statisticBuilder.selectColumns("id");
            statisticBuilder.where().between("date"
                    , statisticDatabaseHelper.formatDate(from)
                    , statisticDatabaseHelper.formatDate(to));

            Dao<StatisticHasSymptom, Integer> statisticHasSymptomDao = statisticDatabaseHelper.getStatisticHasSymptomDao();
            QueryBuilder<StatisticHasSymptom, Integer> symptomBuilder = statisticHasSymptomDao.queryBuilder();
            symptomBuilder.selectColumns("symptom_id");
            Where<StatisticHasSymptom, Integer> statisticWhere = symptomBuilder.where();
            // Keeps link rows whose statistic_id is in the subquery. This runs in one query
            // through the statistic helper's DAOs.
            statisticWhere.in("statistic_id", statisticBuilder);

            List<StatisticHasSymptom> statisticHasSymptoms = statisticHasSymptomDao.query(symptomBuilder.prepare());
            // The symptom table is reached through a different helper, so the ids are gathered
            // into a Java list and passed as IN values. A symptom that occurs in several entries
            // appears several times, but IN matches it only once.
            List<Integer> symptomIds = new ArrayList<Integer>();
            Iterator<StatisticHasSymptom> statisticHasSymptomIterator = statisticHasSymptoms.iterator();
            while(statisticHasSymptomIterator.hasNext()) {
                symptomIds.add(statisticHasSymptomIterator.next().getSymptom_id());
            }
            Dao<Symptom, Integer> symptomDao = ingredientDatabaseHelper.getSymptomDao();
            QueryBuilder<Symptom, Integer> builder = symptomDao.queryBuilder();

            Where<Symptom, Integer> where = builder.where();
            where.in(Symptom.SYMPTOM_ID_FIELD_NAME, symptomIds).and()
                    .eq(Symptom.LANG_FIELD_NAME, ingredientDatabaseHelper.getLanguage());
            symptomList = symptomDao.query(builder.prepare());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return symptomList;
    }

    /**
     * Loads the symptoms linked to one entry, each carrying the value stored with its link row.
     * Used by Statistic.init.
     */
    public static List<Symptom> getSymptomByStatistic (int statisticId) {
        List<Symptom> symptomList = new ArrayList<Symptom>();
        StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper
                .getHelper(ApplicationContextProvider.getContext());
        try {
            // Comes from OpenHelperManager and is handed back with releaseHelper after the
            // queries.
            IngredientDatabaseHelper ingredientDatabaseHelper = OpenHelperManager.getHelper(
                    ApplicationContextProvider.getContext()
                    , IngredientDatabaseHelper.class);
            Dao<Symptom, Integer> symptomDao = ingredientDatabaseHelper.getSymptomDao();

            Dao<StatisticHasSymptom, Integer> statisticHasSymptomDao = statisticDatabaseHelper.getStatisticHasSymptomDao();
            QueryBuilder<StatisticHasSymptom, Integer> symptomBuilder = statisticHasSymptomDao.queryBuilder();
            symptomBuilder.selectColumns("symptom_id", "value");
            symptomBuilder.where().eq("statistic_id", statisticId);

            List<StatisticHasSymptom> statisticHasSymptoms = statisticHasSymptomDao.query(symptomBuilder.prepare());
            // Maps symptom_id to the stored value. If one symptom has two link rows, the later row
            // read overwrites the earlier.
            HashMap<Integer, Integer> symptomValues = new HashMap<Integer, Integer>();
            Iterator<StatisticHasSymptom> statisticHasSymptomIterator = statisticHasSymptoms.iterator();
            while(statisticHasSymptomIterator.hasNext()) {
                StatisticHasSymptom statisticHasSymptom = statisticHasSymptomIterator.next();
                symptomValues.put(statisticHasSymptom.getSymptom_id(), statisticHasSymptom.getValue());
            }

            QueryBuilder<Symptom, Integer> builder = symptomDao.queryBuilder();

            Where<Symptom, Integer> where = builder.where();
            where.eq(Symptom.LANG_FIELD_NAME, ingredientDatabaseHelper.getLanguage()).and()
            .in(Symptom.SYMPTOM_ID_FIELD_NAME, symptomValues.keySet());
            symptomList = symptomDao.query(builder.prepare());

            for (Symptom symptom : symptomList) {
                // Each returned symptom was matched by a key from the map, so get finds a value
                // here to unbox.
                symptom.setValue(symptomValues.get(symptom.getSymptom_id()));
            }
            OpenHelperManager.releaseHelper();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs whether or not the queries above succeeded.
        statisticDatabaseHelper.close();

        return symptomList;
    }
}
