/*
 * Manages the app's SQLCipher-encrypted statistics database through ORMLite: one shared instance
 * from getHelper, prepared by createDatabase, then used through lazily built DAOs. createDatabase
 * first moves a legacy file into data.sqlite3, copies the bundled asset when no file exists,
 * encrypts a file that does not yet open with the key, and finally applies version-based schema
 * and data updates. getHelper and close share a usage count, so the instance is closed and
 * released only when every getHelper call has been matched by a close.
 */
package com.bravinor.food4gerd.database;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.bravinor.food4gerd.database.table.StatisticHasIngredient;
import com.bravinor.food4gerd.database.table.StatisticHasSymptom;
import com.bravinor.food4gerd.database.table.StatisticTable;
import com.bravinor.food4gerd.model.Other;
import com.bravinor.food4gerd.model.OtherIngredient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class StatisticDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Target user_version; checkDatabaseVersion runs the upgrade steps for any file reporting a
     * different version and then stamps this value.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "data.sqlite3";
    private static final String OLD_DATABASE_NAME = "foodtracker.sqlite3";
    /**
     * Static, yet reset by every constructor from its Context; all file operations build their
     * paths from it.
     */
    private static String DATABASE_PATH = "";
    /**
     * Number of getHelper calls not yet matched by close.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static StatisticDatabaseHelper helper = null;
    /**
     * SQLCipher key used for the helper's own connection, for the encrypted copy made in
     * encryptDb, and for the version check.
     */
    private static final String DATABASE_PASSWORD = "YOUR_DATABASE_PASSWORD";
    public Dao<StatisticTable, Integer> statisticTableDao;
    private Dao<OtherIngredient, Integer> otherIngredientDao;
    private Dao<Other, Integer> otherDao;
    private Dao<StatisticHasIngredient, Integer> statisticHasIngredientDao;
    private Dao<StatisticHasSymptom, Integer> statisticHasSymptomDao;
    private Context context;

    public StatisticDatabaseHelper(Context context) {
        // The key passed here must be the one encryptDb writes the file with, or the helper's
        // connection cannot read it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, (InputStream) null, DATABASE_PASSWORD);
        this.context = context;
        if (Build.VERSION.SDK_INT >= 4.2f) {
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    /**
     * Gets a connection of database helper
     */
    public static synchronized StatisticDatabaseHelper getHelper(Context context) {
        // Built once with the first caller's Context; later callers share it until the last close
        // releases it.
        if (helper == null) {
            helper = new StatisticDatabaseHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    /**
     * Generates a database for app if database is not exist
     */
    public void createDatabase() throws IOException {
        // Hack for old databases
        checkForOldDatabase();

        // Order matters: the legacy migration may supply the file, the asset copy only fills a
        // missing one, and encryption must finish before checkDatabaseVersion opens the file with
        // the key.
        if (!new File(DATABASE_PATH + DATABASE_NAME).exists()) {
            copyDatabase();
        }

        try {
            encryptDb();
        } catch (Exception encryptException) {
            // An encryption failure is only printed, and setup goes on to the version check.
            encryptException.printStackTrace();
        }

        checkDatabaseVersion();
    }

    /**
     * Method update database if version is lower than app current version (for in app update)
     */
    private void checkDatabaseVersion() throws IOException {
        File databaseFile = new File(DATABASE_PATH + DATABASE_NAME);
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, DATABASE_PASSWORD, null);
        int databaseVersion = database.getVersion();


        if (DATABASE_VERSION != databaseVersion) {
            // No case ends with break, so switching on version plus one starts at the first
            // missing step and runs every later one: a version 1 file runs case 2 then case 3, a
            // version 2 file only case 3. Other versions reach only default and are just
            // restamped.
            switch (databaseVersion + 1) {
                case 2:
                    database.execSQL("CREATE TABLE 'other_ingredient' ('id' INTEGER PRIMARY KEY, " +
                            "'name' VARCHAR(255) NOT NULL " +
                            "DEFAULT (''), 'used' DATETIME, 'statistic_id' INTEGER NOT NULL " +
                            "DEFAULT 0);");
                case 3:
                    // Repoints link rows from two old ingredient ids to their replacement ids.
                    database.execSQL("UPDATE 'statistic_has_ingredient' SET ingredient_id = 85 " +
                            "WHERE ingredient_id = 7;");
                    database.execSQL("UPDATE 'statistic_has_ingredient' SET ingredient_id = 45 " +
                            "WHERE ingredient_id = 99;");
                default:
            }

            // Stamped after the steps so each step runs once per file.
            database.setVersion(DATABASE_VERSION);
        }

        database.close();
    }

    /**
     * Migrates an old database file and drops the tables that are no longer used
     */
    private void checkForOldDatabase() {
        // A file under the old name wins over any current database: the current file is deleted
        // and replaced by a byte copy of the legacy one.
        File oldDatabaseFile = new File(DATABASE_PATH + OLD_DATABASE_NAME);
        if (oldDatabaseFile.exists()) {
            Log.d("db", "Old database exits!!!");
            File desiredDatabaseFile = new File(DATABASE_PATH + DATABASE_NAME);
            if (desiredDatabaseFile.exists()) {
                desiredDatabaseFile.delete();
            }
            // Copy old database into the new database file
            try {
                InputStream mInput = new FileInputStream(oldDatabaseFile);
                OutputStream mOutput = new FileOutputStream(desiredDatabaseFile);
                byte[] mBuffer = new byte[1024];
                int mLength;
                while ((mLength = mInput.read(mBuffer)) > 0) {
                    mOutput.write(mBuffer, 0, mLength);
                }
                mOutput.flush();
                mOutput.close();
                mInput.close();
            } catch (IOException oldDatabaseException) {
                // A partial copy is dropped and the legacy file kept, so the next start tries again.
                oldDatabaseException.printStackTrace();
                desiredDatabaseFile.delete();
                return;
            }

            // Opened with Android's plain SQLite, as the copied legacy file is read without a key;
            // encryptDb converts it afterwards.
            android.database.sqlite.SQLiteDatabase sqLiteDatabase = android.database
                    .sqlite.SQLiteDatabase.openOrCreateDatabase(desiredDatabaseFile, null);

            // Delete unwanted tables
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'setting';");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'ingredient';");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'symptom';");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'category';");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS 'category_has_ingredient';");
            // Version 1 makes checkDatabaseVersion run every step from case 2 on, and encryptDb
            // carries this version over to the encrypted file.
            sqLiteDatabase.setVersion(1);
            // VACUUM rebuilds the file without the dropped tables' pages.
            sqLiteDatabase.execSQL("vacuum;");
            sqLiteDatabase.close();
            // The legacy file goes only after cleanup finishes, so an exception before here leaves
            // it in place and the migration is tried again on the next start.
            oldDatabaseFile.delete();
            Log.d("db", "Database cleaned");
        }
    }

    /**
     * Method encrypts database in order to make it more safer
     */
    private void encryptDb() throws Exception {
        // Turns a file that does not open with DATABASE_PASSWORD into one that does, by exporting
        // it into an attached keyed file and swapping the files; a file that already opens with
        // the key is left as is.
        File databaseFile = new File(DATABASE_PATH + DATABASE_NAME);
        File tempFile = new File(DATABASE_PATH + DATABASE_NAME + ".enc");
        if (tempFile.exists()) {
            tempFile.delete();
        }

        SQLiteDatabase database;
        // If this first open fails, the file is tried with DATABASE_PASSWORD; success there means
        // it is already encrypted, so nothing more is done.
        try {
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile, "", null);
        } catch (SQLiteException e) {
            try {
                database = SQLiteDatabase.openOrCreateDatabase(databaseFile, DATABASE_PASSWORD, null);
                database.close();
                return;
            } catch (SQLiteException e2) {
                // Readable with neither key: the file is discarded, the bundled asset copied in,
                // and that copy encrypted below.
                databaseFile.delete();
                try {
                    copyDatabase();
                    database = SQLiteDatabase.openOrCreateDatabase(databaseFile, "", null);
                } catch (IOException e3) {
                    throw new Exception("Database could not be initialized!");
                }
            }
        }
        // user_version is read before the export and written onto the new file after it, so the
        // version check sees the value from before encryption.
        int currentVersion = database.getVersion();
        // tempFile was deleted above, so the export fills a fresh file keyed with
        // DATABASE_PASSWORD.
        database.execSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", tempFile
                .getAbsolutePath(), DATABASE_PASSWORD));
        Cursor cursor = database.rawQuery("SELECT sqlcipher_export('encrypted');", null);
        // The cursor is stepped once so the export query runs before it is closed.
        cursor.moveToFirst();
        cursor.close();
        database.execSQL("DETACH DATABASE encrypted;");
        database.close();
        // The plain file is deleted and the encrypted copy takes over its name.
        databaseFile.delete();
        tempFile.renameTo(databaseFile);
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, DATABASE_PASSWORD, null);
        database.setVersion(currentVersion);
        database.close();
    }

    /**
     * Copy database from assets folder to internal storage
     */
    private void copyDatabase() throws IOException {
        // Creates the databases folder when missing, then streams the bundled asset over any file
        // at the target path in 1024-byte chunks.
        new File(DATABASE_PATH).mkdirs();
        InputStream mInput = this.context.getAssets().open(DATABASE_NAME);
        String outFileName = DATABASE_PATH + DATABASE_NAME;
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
     * @return Dao<StatisticTable, Integer> Dao object
     */
    public Dao<StatisticTable, Integer> getStatisticTableDao() throws SQLException {
        // Each DAO getter builds its DAO on first request and keeps it in a field for later calls.
        if (statisticTableDao == null) {
            statisticTableDao = getDao(StatisticTable.class);
        }
        return statisticTableDao;
    }

    /**
     * @return Dao<OtherIngredient, Integer> Dao object
     */
    public Dao<OtherIngredient, Integer> getOtherIngredientDao() throws SQLException {
        if (otherIngredientDao == null) {
            otherIngredientDao = getDao(OtherIngredient.class);
        }
        return otherIngredientDao;
    }

    /**
     * @return Dao<Other, Integer> Dao object
     */
    public Dao<Other, Integer> getOtherDao() throws SQLException {
        if (otherDao == null) {
            otherDao = getDao(Other.class);
        }
        return otherDao;
    }

    /**
     * @return Dao<StatisticHasIngredient, Integer> Dao object
     */
    public Dao<StatisticHasIngredient, Integer> getStatisticHasIngredientDao() throws SQLException {
        if (statisticHasIngredientDao == null) {
            statisticHasIngredientDao = getDao(StatisticHasIngredient.class);
        }
        return statisticHasIngredientDao;
    }

    /**
     * @return Dao<StatisticHasSymptom, Integer> Dao object
     */
    public Dao<StatisticHasSymptom, Integer> getStatisticHasSymptomDao() throws SQLException {
        if (statisticHasSymptomDao == null) {
            statisticHasSymptomDao = getDao(StatisticHasSymptom.class);
        }
        return statisticHasSymptomDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    public Context getContext() {
        return context;
    }

    public String formatDate(Calendar calendar) {
        // Zero-padded year-month-day with no time part, using the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }

    @Override
    public void close() {
        // Only the last matching close really closes. helper is cleared so the next getHelper
        // builds a fresh instance; the lock is getHelper's, so it cannot hand out a closing helper.
        synchronized (StatisticDatabaseHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                // These cached DAOs belong to the closed connection, so they are dropped and
                // rebuilt by their getters on next use.
                statisticTableDao = null;
                otherDao = null;
                statisticHasIngredientDao = null;
                statisticHasSymptomDao = null;
                helper = null;
            }
        }
    }
}
