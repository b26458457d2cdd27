/*
 * Maps a free-text ingredient entry of the other_ingredient table, tied to a statistic through
 * statistic_id, with checked and isCustom kept only in memory. Reads go through
 * StatisticDatabaseHelper and group by lower(name), so case variants of one name arrive as a
 * single row. Both readers return an empty list on failure. equals and hashCode compare the exact
 * name, and removeOther deletes every row of the given statistic.
 */
package com.bravinor.food4gerd.model;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable (tableName = "other_ingredient")
public class OtherIngredient {


    // The database fills this on insert; the second constructor also sets it directly.
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String used;

    // The column is named by STATISTIC_ID so that the where clauses and the mapping share one
    // name.
    @DatabaseField(columnName = STATISTIC_ID)
    private int statisticId;

    private boolean checked;

    // Defaults to false and is never written to the table.
    private boolean isCustom = false;

    public OtherIngredient(){

    }

    // Sets checked to false explicitly; the no-argument constructor relies on the field default,
    // which is also false.
    public OtherIngredient(int id, String name, String used, int statistic_id) {
        this.id = id;
        this.name = name;
        this.used = used;
        this.statisticId = statistic_id;
        checked = false;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public static final String NAME = "name";
    public static final String STATISTIC_ID = "statistic_id";

    public static List<OtherIngredient> getOthersByStatistic(int statistic_id) {
        List<OtherIngredient> otherList = new ArrayList<>();
        try {
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<OtherIngredient, Integer> otherIngredientDao = statisticDatabaseHelper.getOtherIngredientDao();
            QueryBuilder<OtherIngredient, Integer> otherIngredientQueryBuilder = otherIngredientDao.queryBuilder();
            otherIngredientQueryBuilder.where().eq(STATISTIC_ID, statistic_id);
            // SQLite keeps one arbitrary row per group, so the id and used value returned for a
            // name come from any one of its rows.
            otherIngredientQueryBuilder.groupByRaw("lower(name)");
            otherList = otherIngredientDao.query(otherIngredientQueryBuilder.prepare());

        } catch (Exception e) {
            Log.e("Symptom", "SQL exception in picking others by statistic id.", e);

            e.printStackTrace();
        }
        return otherList;
    }

    public static List<OtherIngredient> getOthers() {
        // Begins as an empty list, so a failed query returns an empty list rather than null.
        List<OtherIngredient> others = new ArrayList<>();

        try {
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<OtherIngredient, Integer> dao = statisticDatabaseHelper.getOtherIngredientDao();
            QueryBuilder<OtherIngredient, Integer> builder = dao.queryBuilder();
            builder.groupByRaw("lower(name)");
            others = dao.query(builder.prepare());
        } catch (Exception e){
            e.printStackTrace();
        }
        return others;
    }

    @Override
    public boolean equals(Object o) {
        // Case-sensitive, so names that the readers group together can still differ here; a null
        // name throws.
        return o instanceof OtherIngredient && ((OtherIngredient)o).getName().equals(this.getName());
    }

    @Override
    public int hashCode() {
        return this.getName().hashCode();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(int statisticId) {
        this.statisticId = statisticId;
    }

    // Ignores this entry's own statisticId and id; only the argument picks the rows to delete.
    public void removeOther(int statistic_id){
        try {
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<OtherIngredient, Integer> otherIngredientDao = statisticDatabaseHelper.getOtherIngredientDao();
            DeleteBuilder<OtherIngredient, Integer> builder = otherIngredientDao.deleteBuilder();
            builder.where().eq(STATISTIC_ID, statistic_id);
            otherIngredientDao.delete(builder.prepare());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }
}
