/*
 * Puts the ingredient database that ships as an asset into the app's databases folder and opens it
 * through OrmLite. createDatabase copies the asset when the file is absent, then
 * checkDatabaseVersion compares SQLite's user version with DATABASE_VERSION, copies again on a
 * mismatch and stamps the version. createDatabase therefore has to run before the DAO getters are
 * used. Each getter creates its DAO on the first call and keeps it for later calls.
 */
package com.bravinor.food4gerd.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.bravinor.food4gerd.database.table.IngredientInCategory;
import com.bravinor.food4gerd.model.Category;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.Symptom;
import com.bravinor.food4gerd.settings.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Helper for the read-only ingredient database, which ships in the "assets" folder. Obtain it
 * through OpenHelperManager.getHelper, which shares one instance.
 */
public class IngredientDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ingredients.sqlite3";
    /**
     * Static, and set by every constructor; the file path used by createDatabase,
     * checkDatabaseVersion and copyDatabase is built from it, so a helper must be constructed
     * before any of them runs.
     */
    private static String DATABASE_PATH = "";
    private Dao<Ingredient, Integer> ingredientDao;
    private Dao<IngredientInCategory, Integer> ingredientInCategoryDao;
    private Dao<Symptom, Integer> symptomDao;
    private Dao<Category, Integer> categoryDao;
    private Context context;

    public IngredientDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        if (Build.VERSION.SDK_INT >= 4.2) {
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    /**
     * Method generates a new database if not exist
     */
    public void createDatabase() throws IOException {
        if (!new File(DATABASE_PATH + DATABASE_NAME).exists()) {
            copyDatabase();
        }

        // This check also runs right after a fresh copy. If the asset file carries user version 0,
        // the first start copies it twice, then sets the version to 1.
        checkDatabaseVersion();
    }

    /**
     * Method replaces the database from assets if its version differs from the app's current version
     */
    private void checkDatabaseVersion() throws IOException {
        File databaseFile = new File(DATABASE_PATH + DATABASE_NAME);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        // getVersion reads SQLite's user_version header, the field that setVersion below writes.
        if (database.getVersion() != DATABASE_VERSION) {
            // Closed first, so no handle stays open on the file that copyDatabase overwrites.
            database.close();
            Log.d("IngredientDb", "Upgrading db");
            copyDatabase();
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
            // Stamping the version sends later starts to the else branch. Without it, an asset
            // with another version would be copied again on every start.
            database.setVersion(DATABASE_VERSION);
            database.close();
        } else {
            database.close();
            Log.d("IngredientDb", "Database is up2date");
        }
    }

    /**
     * Copy database from assets folder to internal storage
     */
    private void copyDatabase() throws IOException {
        // Creates the databases folder, which may not exist on a first run, so that
        // FileOutputStream can create the file.
        new File(DATABASE_PATH).mkdirs();
        InputStream mInput = this.context.getAssets().open(DATABASE_NAME);
        String outFileName = DATABASE_PATH + DATABASE_NAME;
        // FileOutputStream truncates an existing file, so the copy replaces the whole database
        // rather than writing over its start.
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];

        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }

        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * @return Dao<Ingredient, Integer> Dao object
     */
    public Dao<Ingredient, Integer> getIngredientDao() throws SQLException {
        // The DAO is built once and cached in the field; each later call returns the same object.
        // The three getters below work the same way.
        if (ingredientDao == null) {
            ingredientDao = getDao(Ingredient.class);
        }
        return ingredientDao;
    }

    /**
     * @return Dao<IngredientInCategory, Integer> Dao object
     */
    public Dao<IngredientInCategory, Integer> getIngredientInCategoryDao() throws SQLException {
        if (ingredientInCategoryDao == null) {
            ingredientInCategoryDao = getDao(IngredientInCategory.class);
        }
        return ingredientInCategoryDao;
    }

    /**
     * @return Dao<Symptom, Integer> Dao object
     */
    public Dao<Symptom, Integer> getSymptomDao() throws SQLException {
        if (symptomDao == null) {
            symptomDao = getDao(Symptom.class);
        }
        return symptomDao;
    }

    /**
     * @return Dao<Category, Integer> Dao object
     */
    public Dao<Category, Integer> getCategoryDao() throws SQLException {
        if (categoryDao == null) {
            categoryDao = getDao(Category.class);
        }
        return categoryDao;
    }

    /**
     * Left empty: the tables arrive with the file that copyDatabase puts in place.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    public Context getContext() {
        return context;
    }

    /**
     * The default locale's language when the database holds it, otherwise "en". Every query of
     * ingredients, categories and symptoms filters on it.
     */
    public String getLanguage() {
        // For a French default locale, "fr" is returned only when Settings.languages holds it;
        // otherwise the queries fall back to "en".
        String language = Locale.getDefault().getLanguage();
        if (Settings.languages.contains(language)) {
            return language;
        }
        return "en";
    }
}
