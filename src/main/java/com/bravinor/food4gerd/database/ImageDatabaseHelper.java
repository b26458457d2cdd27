package com.bravinor.food4gerd.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.bravinor.food4gerd.model.Ingredient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This singleton class loads generates database object to migrate data from "assets" folder to database.
 */
public class ImageDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Compared with the file's stored user_version. Raising it makes every install overwrite its
     * file with the asset copy on the next start.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "images.sqlite3";
    private static String DATABASE_PATH = "";
    /**
     * Counts getHelper calls not yet matched by close. The shared instance is closed and dropped
     * only when this reaches zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static ImageDatabaseHelper helper = null;
    private Dao<Ingredient, Integer> ingredientDao;
    private Context context;

    public ImageDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // DATABASE_PATH is static and stays empty until a helper is constructed. Both branches end
        // in the app's databases directory.
        if (Build.VERSION.SDK_INT >= 4.2) {
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    /**
     * Gets a connection of database helper
     */
    public static synchronized ImageDatabaseHelper getHelper(Context context) {
        // One instance is shared, and later calls ignore their context. Every call must be matched
        // by exactly one close.
        if (helper == null) {
            helper = new ImageDatabaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Method generates a new database if not exist
     */
    public void createDatabase() throws IOException {
        // An existing file is kept here. The version check below decides whether it gets replaced.
        if (!new File(DATABASE_PATH + DATABASE_NAME).exists()) {
            copyDatabase();
        }

        checkDatabaseVersion();
    }

    /**
     * Method replaces the database from assets if its version differs from the app's current version
     */
    private void checkDatabaseVersion() throws IOException {
        File databaseFile = new File(DATABASE_PATH + DATABASE_NAME);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        // On a mismatch the file is overwritten from assets and stamped with DATABASE_VERSION, so
        // the next start skips the copy. The handle is closed first because the copy writes over
        // that file.
        if (database.getVersion() != DATABASE_VERSION) {
            database.close();
            Log.d("IngredientDb", "Upgrading db");
            copyDatabase();
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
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
        // Creates the databases directory, which may not exist before any database has been
        // opened.
        new File(DATABASE_PATH).mkdirs();
        InputStream mInput = this.context.getAssets().open(DATABASE_NAME);
        String outFileName = DATABASE_PATH + DATABASE_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];

        int mLength;
        // read returns -1 at end of stream, which ends the loop. The whole asset replaces any
        // existing file.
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
        if (ingredientDao == null) {
            ingredientDao = getDao(Ingredient.class);
        }
        return ingredientDao;
    }

    @Override
    public void close() {
        // Only the last matching close really closes. Clearing helper makes the next getHelper
        // build a new instance, and the DAO is rebuilt on demand. The lock is getHelper's.
        synchronized (ImageDatabaseHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                ingredientDao = null;
                helper = null;
            }
        }
    }

    /**
     * The schema ships ready-made in the asset file, so ORMLite's create and upgrade hooks do
     * nothing.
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
}
