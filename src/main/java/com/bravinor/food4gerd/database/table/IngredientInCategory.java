/*
 * ORMLite-mapped row of the category_has_ingredient table that links one ingredient id to one
 * category id under its own generated primary key.
 */
package com.bravinor.food4gerd.database.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "category_has_ingredient")
public class IngredientInCategory {

	/**
	 * The fields set no columnName, so ORMLite names the columns after the fields, and these
	 * constants match those names for use in query builders.
	 */
	public static final String INGREDIENT_ID_COLUMN_NAME = "ingredient_id";
	public static final String CATEGORY_ID_COLUMN_NAME = "category_id";

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(dataType = DataType.INTEGER)
	private int ingredient_id;

	@DatabaseField(dataType = DataType.INTEGER)
	private int category_id;

	/**
	 * ORMLite needs this no-argument constructor to create rows it reads back.
	 */
	public IngredientInCategory() {
	}

	public IngredientInCategory(int ingredient_id, int category_id) {
		super();
		this.ingredient_id = ingredient_id;
		this.category_id = category_id;
	}

	public int getIngredient_id() {
		return ingredient_id;
	}

	public void setIngredient_id(int ingredient_id) {
		this.ingredient_id = ingredient_id;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

}
