/*
 * ORMLite-mapped row of the Statistic table: a generated id, an int time that DayPart turns into a
 * part of the day, and the date as text. Instances also act as a small DAO front: remove deletes a
 * row by id, and getStatisticsInPeriod fetches rows whose date text falls between two calendars
 * formatted by the helper. Each query opens the shared StatisticDatabaseHelper through the
 * application context.
 */
package com.bravinor.food4gerd.database.table;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;
import com.bravinor.food4gerd.model.DayPart;

import java.util.Calendar;
import java.util.List;

@DatabaseTable(tableName = "Statistic")
public class StatisticTable {

	public static final String TIME = "time";
	public static final String ID = "id";
	public static final String DATE = "date";

	/**
	 * The Java field is statisticId but the column is "id", so queries must use the ID constant
	 * rather than the field name.
	 */
	@DatabaseField(columnName = ID, generatedId = true)
	public int statisticId;

	@DatabaseField(columnName = TIME)
	public int time;

	@DatabaseField(columnName = DATE)
	public String date;

	/**
	 * Deletes by the id passed in, not by this instance's statisticId. An unknown id deletes
	 * nothing, and errors are only printed.
	 */
	public void remove(int statistic_id) {
		try {
			StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper
					.getHelper(ApplicationContextProvider.getContext());
			Dao<StatisticTable, Integer> statisticTableDao = statisticDatabaseHelper.getStatisticTableDao();

			DeleteBuilder<StatisticTable, Integer> builder = statisticTableDao.deleteBuilder();
			builder.where().eq(ID, statistic_id);
			statisticTableDao.delete(builder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * BETWEEN includes both ends, so rows dated exactly start or end are returned.
	 */
	public List<StatisticTable> getStatisticsInPeriod(Calendar start, Calendar end) {
		List<StatisticTable> list = null;
		try {

			StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper
					.getHelper(ApplicationContextProvider.getContext());
			Dao<StatisticTable, Integer> statisticTableDao = statisticDatabaseHelper.getStatisticTableDao();
			QueryBuilder<StatisticTable, Integer> builder = statisticTableDao.queryBuilder();
			// date is stored as text, so BETWEEN compares the strings from formatDate. The result
			// is in date order only if that text sorts the same way the dates do.
			builder.where().between(DATE, statisticDatabaseHelper.formatDate(start),
			    statisticDatabaseHelper.formatDate(end));
			list = statisticTableDao.query(builder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is null, not an empty list, when the query throws, so callers must check for null.
		return list;
	};

	@Override
	public String toString() {
		// Renders the row as its date text, a dash, and the part of the day that DayPart gives for
		// time.
		return date + " - " + DayPart.getDayPart(time);
	}

	@Override
	public boolean equals(Object o) {
		// Two rows are equal when their ids match, whatever their date and time.
		return o instanceof StatisticTable && ((StatisticTable) o).statisticId == this.statisticId;

	}
}
