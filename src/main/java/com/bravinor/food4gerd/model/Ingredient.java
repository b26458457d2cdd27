/*
 * Maps one language row of the ingredient table, plus an in-memory checked flag that isn't
 * persisted. Rows of one ingredient share ingredient_id, and equality compares only that id. The
 * image bytes load lazily: when the field is still null, getImage calls fetchImageFromDatabase to
 * read them from the separate image database, then decodes them. The static finders select every
 * column except id and image, keep only rows in the helper's current language, and return an empty
 * list when the query fails.
 */
package com.bravinor.food4gerd.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.database.ImageDatabaseHelper;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.database.StatisticDatabaseHelper;
import com.bravinor.food4gerd.database.table.IngredientInCategory;
import com.bravinor.food4gerd.database.table.StatisticHasIngredient;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ingredient")
public class Ingredient implements Serializable
{
    /**
     * The primary key comes from the data rather than being generated. It is separate from
     * ingredient_id, which rows of the same ingredient in other languages share.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int ingredient_id;
    @DatabaseField
    private String lang;
    @DatabaseField
    private String name;
    @DatabaseField
    private String description;
    @DatabaseField
    private int choose;
    @DatabaseField(canBeNull = true, dataType = DataType.BYTE_ARRAY)
    private byte[] image;
    /**
     * Not annotated, so it is never stored; every instance starts with it false.
     */
    private boolean checked;

    /**
     * These strings must match the field names, because ORMLite names unannotated columns after
     * their fields.
     */
    public static final String INGREDIENT_ID_COLUMN_NAME = "ingredient_id";
    public static final String LANG_COLUMN_NAME = "lang";
    public static final String IMAGE_COLUMN_NAME = "image";

    /**
     * ORMLite uses this no-argument constructor to build objects from query results.
     */
    public Ingredient()
    {
        this.checked = false;
    }

    /**
     * Leaves id at 0, since the constructor never sets the primary key.
     */
    public Ingredient(int ingredient_id, String lang, String name, String description, int choose, byte[] image) {
        this.ingredient_id = ingredient_id;
        this.lang = lang;
        this.name = name;
        this.description = description;
        this.choose = choose;
        this.image = image;
        this.checked = false;
    }

    public int getIngredient_id() {
        return ingredient_id;
    }

    public void setIngredient_id(int ingredient_id) {
        this.ingredient_id = ingredient_id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    protected byte[] getImageField(){
        return image;
    }

    /**
     * The local Bitmap shadows the field, so this.image names the bytes. If they are still null
     * after the fetch, reading their length throws NullPointerException, which is logged, and the
     * method returns null.
     */
    public Bitmap getImage() {
        if (image == null)
            fetchImageFromDatabase();
        Bitmap image = null;
        try {
             image = BitmapFactory.decodeByteArray(this.image, 0, this.image.length);
         } catch (NullPointerException e) {
             Log.e("Ingredient","No image found for ingredient");
             e.printStackTrace();
         }
        return image;
    }

    /**
     * Reads only the image column from the image database and takes the first matching row,
     * whatever its lang. With no row, or a failed query, the image stays null.
     */
    private void fetchImageFromDatabase() {
        ImageDatabaseHelper databaseHelper= ImageDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
        List<Ingredient> ingredientList = new ArrayList<>(1);
        try {
            Dao<Ingredient, Integer> ingredientDao = databaseHelper.getIngredientDao();
            QueryBuilder<Ingredient, Integer> ingredientQueryBuilder = ingredientDao.queryBuilder();
            // An IN with a single value acts as equality on ingredient_id.
            ingredientQueryBuilder.selectColumns(IMAGE_COLUMN_NAME)
                    .where().in(INGREDIENT_ID_COLUMN_NAME, ingredient_id);
            ingredientList = ingredientDao.query(ingredientQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // An empty result leaves the field null, so the next getImage call queries the database
        // again.
        if (!ingredientList.isEmpty())
            image = ingredientList.get(0).getImageField();
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Runs one query: the link builder becomes a subquery of the ingredient_ids in the category,
     * and the outer query keeps only rows in the helper's language. Returned objects have id 0 and
     * no image bytes, so getImage fetches the bytes later.
     */
    public static List<Ingredient> getIngredientsByCategoryId(IngredientDatabaseHelper ingredientDatabaseHelper, Integer categoryId) {
        List<Ingredient> ingredientList = new ArrayList<>();
        try {
            Dao<IngredientInCategory, Integer> ingredientInCategoryDao = ingredientDatabaseHelper.getIngredientInCategoryDao();
            QueryBuilder<IngredientInCategory, Integer> linkBuilder = ingredientInCategoryDao.queryBuilder();
            linkBuilder.
                    selectColumns("ingredient_id");
            linkBuilder.where().
                    eq("category_id", categoryId);

            Dao<Ingredient, Integer> ingredientDao = ingredientDatabaseHelper.getIngredientDao();
            QueryBuilder<Ingredient, Integer> ingredientQueryBuilder = ingredientDao.queryBuilder();
            ingredientQueryBuilder.
                    selectColumns("name","description","choose",Ingredient.INGREDIENT_ID_COLUMN_NAME,Ingredient.LANG_COLUMN_NAME).
                    where().in(Ingredient.INGREDIENT_ID_COLUMN_NAME, linkBuilder).
                    and().eq(Ingredient.LANG_COLUMN_NAME, ingredientDatabaseHelper.getLanguage());
            ingredientList = ingredientDao.query(ingredientQueryBuilder.prepare());
        } catch (SQLException e) {
            Log.e("IngredientPickerFragment", "Sql exception in picking ingredients by category id", e);

            e.printStackTrace();
        }
        return ingredientList;
    }

    /**
     * Works in two steps across databases. It first reads the ingredient ids linked to the
     * statistic from the statistic database. It then queries the ingredient database for those ids
     * in its current language.
     */
    public static List<Ingredient> getIngredientsByStatistic(int statisticId) {
        List<Ingredient> ingredientList = new ArrayList<>();
        try {
            // This helper comes from OpenHelperManager, so it is paired with releaseHelper after
            // the query; the statistic helper is closed at the same point.
            IngredientDatabaseHelper ingredientDatabaseHelper = OpenHelperManager.getHelper(ApplicationContextProvider.getContext(), IngredientDatabaseHelper.class);
            StatisticDatabaseHelper statisticDatabaseHelper = StatisticDatabaseHelper.getHelper(ApplicationContextProvider.getContext());
            Dao<StatisticHasIngredient, Integer> statisticHasIngredientDao = statisticDatabaseHelper.getStatisticHasIngredientDao();
            QueryBuilder<StatisticHasIngredient, Integer> statisticHasIngredientIntegerQueryBuilder = statisticHasIngredientDao.queryBuilder();
            statisticHasIngredientIntegerQueryBuilder.selectColumns("ingredient_id");
                statisticHasIngredientIntegerQueryBuilder.where().eq("statistic_id", statisticId);
            List<StatisticHasIngredient> statisticHasIngredients = statisticHasIngredientDao.query(statisticHasIngredientIntegerQueryBuilder.prepare());
            List<Integer> ingredientIds = new ArrayList<>();
            for(StatisticHasIngredient s : statisticHasIngredients) {
                ingredientIds.add(s.getIngredient_id());
            }

            Dao<Ingredient, Integer> ingredientDao = ingredientDatabaseHelper.getIngredientDao();
            QueryBuilder<Ingredient, Integer> ingredientQueryBuilder = ingredientDao.queryBuilder();
            ingredientQueryBuilder.
                    selectColumns("name","description","choose",Ingredient.INGREDIENT_ID_COLUMN_NAME,Ingredient.LANG_COLUMN_NAME).
                    where().in(Ingredient.INGREDIENT_ID_COLUMN_NAME, ingredientIds).
                    and().eq(Ingredient.LANG_COLUMN_NAME, ingredientDatabaseHelper.getLanguage());
            ingredientList = ingredientDao.query(ingredientQueryBuilder.prepare());
            statisticDatabaseHelper.close();
            OpenHelperManager.releaseHelper();
        } catch (Exception e) {
            Log.e("IngredientPickerFragment", "Sql exception in picking ingredients by category id", e);

            e.printStackTrace();
        }
        return ingredientList;
    }


    /**
     * Compares ingredient_id only and ignores id, lang and name.
     */
    public boolean equals(Object o) {
        if (o instanceof Ingredient) {
            Ingredient ingredient = (Ingredient) o;
            if (ingredient.getIngredient_id() == ingredient_id)
                return true;
        }
        return false;
    }
}
