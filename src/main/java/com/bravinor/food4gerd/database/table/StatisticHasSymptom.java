/*
 * ORMLite-mapped link row of the statistic_has_symptom table that ties one statistic id to one
 * symptom id and stores an int value for that pair. removeSymptoms gets the DAO from the shared
 * StatisticDatabaseHelper and deletes all of a statistic's symptom rows in one prepared delete.
 */
package com.bravinor.food4gerd.database.table;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;

@DatabaseTable(tableName = "statistic_has_symptom")
public class StatisticHasSymptom {

	/**
	 * These constants equal the field names, which ORMLite also uses as column names since no
	 * columnName is set.
	 */
	public static final String STATISTIC_ID = "statistic_id";
	public static final String SYMPTOM_ID = "symptom_id";
	public static final String VALUE = "value";

	@DatabaseField
	private int statistic_id;

	@DatabaseField
	private int symptom_id;

	/**
	 * Stored for each statistic and symptom pair and read back through getValue.
	 */
	@DatabaseField
	private int value;

	@DatabaseField(generatedId = true)
	private int id;

	public StatisticHasSymptom() {

	}

	public int getSymptom_id() {
		return symptom_id;
	}

	public StatisticHasSymptom(int statistic_id, int symptom_id, int value) {
		super();
		this.statistic_id = statistic_id;
		this.symptom_id = symptom_id;
		this.value = value;
	}

	public StatisticHasSymptom(int id, int statistic_id, int symptom_id, int value) {
		super();
		this.id = id;
		this.statistic_id = statistic_id;
		this.symptom_id = symptom_id;
		this.value = value;
	}

	/**
	 * Uses only the argument, not this row's statistic_id. Rows of other statistics stay
	 * untouched, and no matching rows means no deletion. Errors are printed and then dropped.
	 */
	public void removeSymptoms(int statistic_id) {
		try {
			StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper
					.getHelper(ApplicationContextProvider.getContext());
			Dao<StatisticHasSymptom, Integer> statisticHasSymptomDao = statisticDatabaseHelper.getStatisticHasSymptomDao();

			DeleteBuilder<StatisticHasSymptom, Integer> builder = statisticHasSymptomDao.deleteBuilder();
			builder.where().eq(STATISTIC_ID, statistic_id);
			statisticHasSymptomDao.delete(builder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getValue() {
		return value;
	}
}
