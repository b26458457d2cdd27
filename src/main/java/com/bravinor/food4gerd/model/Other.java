/*
 * Maps a free-text entry of the Other table, linked to a statistic by statistic_id, with checked
 * and isCustom held only in memory. The static readers go through the statistic database and group
 * by lower(name), so entries differing only in letter case come back as one row. equals and
 * hashCode use the exact name: in a hash set, case variants stay apart while identical names
 * merge. removeOther deletes by statistic id, not by this entry.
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

@DatabaseTable (tableName = "Other")
public class Other {


    // The database generates this on insert, but the four-argument constructor can still set it.
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String used;

    @DatabaseField(columnName = Other.STATISTIC_ID)
    private int statisticId;

    // Neither this nor isCustom is annotated, so both are lost on a round trip through the
    // database.
    private boolean checked;

    private boolean isCustom = false;

    public Other(){

    }

    public Other(int id, String name, String used, int statistic_id) {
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

    public static List<Other> getOthersByStatistic(int statistic_id) {
        List<Other> otherList = new ArrayList<>();
        try {
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<Other, Integer> otherDao = statisticDatabaseHelper.getOtherDao();
            QueryBuilder<Other, Integer> otherQueryBuilder = otherDao.queryBuilder();
            otherQueryBuilder.where().eq(Other.STATISTIC_ID, statistic_id);
            // With no aggregate, SQLite returns one row of each group of its own choosing, so the
            // id and used value come from any one of the matching rows.
            otherQueryBuilder.groupByRaw("lower(name)");
            otherList = otherDao.query(otherQueryBuilder.prepare());

        } catch (Exception e) {
            Log.e("Symptom", "SQL exception in picking others by statistic id.", e);

            e.printStackTrace();
        }
        return otherList;
    }

    public static List<Other> getOthers() {
        // Starts null and stays null when the query fails, whereas getOthersByStatistic returns an
        // empty list in that case.
        List<Other> others = null;

        try {
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<Other, Integer> dao = statisticDatabaseHelper.getOtherDao();
            QueryBuilder<Other, Integer> builder = dao.queryBuilder();
            builder.groupByRaw("lower(name)");
            others = dao.query(builder.prepare());
        } catch (Exception e){
            e.printStackTrace();
        }
        return others;
    }

    @Override
    public boolean equals(Object o) {
        // Both names must be non-null, since getName() is dereferenced here and in hashCode.
        return o instanceof Other && ((Other)o).getName().equals(this.getName());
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

    // The argument, not this object's statisticId, selects the rows, and every Other of that
    // statistic is deleted.
    public void removeOther(int statistic_id){
        try {
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<Other, Integer> otherDao = statisticDatabaseHelper.getOtherDao();
            DeleteBuilder<Other, Integer> builder = otherDao.deleteBuilder();
            builder.where().eq(Other.STATISTIC_ID, statistic_id);
            otherDao.delete(builder.prepare());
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
