package com.bravinor.food4gerd.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One row per category per language. id is the primary key, while category_id is shared by all
 * translations of the same category.
 */
@DatabaseTable(tableName = "category")
public class Category {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int category_id;
    @DatabaseField
    private String lang;
    @DatabaseField
    private String name;

    public int getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns every category in the helper's current language, or an empty list on failure.
     */
    public static List<Category> getCategories(IngredientDatabaseHelper ingredientDatabaseHelper) {
        List<Category> categoryList = new ArrayList<Category>();
        try {
            Dao<Category, Integer> categoryDao = ingredientDatabaseHelper.getCategoryDao();
            QueryBuilder<Category, Integer> builder = categoryDao.queryBuilder();
            builder.where().eq("lang", ingredientDatabaseHelper.getLanguage());
            categoryList = categoryDao.query(builder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return categoryList;
    }
}
