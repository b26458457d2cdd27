/*
 * ORMLite-mapped link row of the statistic_has_ingredient table that ties one statistic id to one
 * ingredient id under a generated key. removeIngredients reaches the table through the shared
 * StatisticDatabaseHelper got from the application context and deletes every link of a given
 * statistic in one statement.
 */
package com.bravinor.food4gerd.database.table;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;

@DatabaseTable(tableName = "statistic_has_ingredient")
public class StatisticHasIngredient {

	/**
	 * These constants equal the field names, which ORMLite uses as column names because no
	 * columnName is set, so they can be used in where clauses.
	 */
	public static final String STATISTIC_ID = "statistic_id";
	public static final String INGREDIENT_ID = "ingredient_id";

	@DatabaseField
	private int statistic_id;

	@DatabaseField
	private int ingredient_id;

	@DatabaseField(generatedId = true)
	private int id;

	public StatisticHasIngredient() {

	}

	public StatisticHasIngredient(int statistic_id, int ingredient_id) {
		super();
		this.statistic_id = statistic_id;
		this.ingredient_id = ingredient_id;
	}

	/**
	 * Sets the generated id as well, for a row that already has a known key.
	 */
	public StatisticHasIngredient(int id, int statistic_id, int ingredient_id) {
		super();
		this.id = id;
		this.statistic_id = statistic_id;
		this.ingredient_id = ingredient_id;
	}

	/**
	 * Works only on the argument and ignores this instance's fields, so any instance can be used.
	 * A statistic with no links deletes nothing. Any failure is printed and swallowed, so the
	 * caller cannot tell whether rows were removed.
	 */
	public void removeIngredients(int statistic_id) {
		try {
			StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper
					.getHelper(ApplicationContextProvider.getContext());
			Dao<StatisticHasIngredient, Integer> shi = statisticDatabaseHelper.getStatisticHasIngredientDao();

			DeleteBuilder<StatisticHasIngredient, Integer> builder = shi.deleteBuilder();
			builder.where().eq(STATISTIC_ID, statistic_id);
			shi.delete(builder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getIngredient_id() {
		return ingredient_id;
	}

}
