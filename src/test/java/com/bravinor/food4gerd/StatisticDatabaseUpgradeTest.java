/*
 * Checks that StatisticDatabaseHelper.createDatabase upgrades old statistic files. build() writes
 * a file at a given schema version, holding one entry that links ingredients 7 and 99. After
 * createDatabase, read() summarises data.sqlite3 as version, table names and the entry's
 * ingredient ids. Files at versions 1, 2 and 5 all end at version 3, with tables Statistic,
 * other_ingredient and statistic_has_ingredient, and the ids read as 85 and 45. A file named
 * foodtracker.sqlite3 is expected to move into data.sqlite3 and lose its extra tables.
 */
package com.bravinor.food4gerd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravinor.food4gerd.database.StatisticDatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StatisticDatabaseUpgradeTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void versionOneGainsOtherIngredientAndRemapsIngredients() throws Exception {
        // Version 1 lacks other_ingredient, so the upgrade has to add it.
        build("data.sqlite3", 1, "");

        createDatabase();

        assertEquals("3 | Statistic,other_ingredient,statistic_has_ingredient | 85,45", read());
    }

    @Test
    public void versionTwoOnlyRemapsIngredients() throws Exception {
        // Version 2 already has other_ingredient, so only the ingredient ids should change.
        build("data.sqlite3", 2, "CREATE TABLE other_ingredient (id INTEGER PRIMARY KEY, name VARCHAR(255));");

        createDatabase();

        assertEquals("3 | Statistic,other_ingredient,statistic_has_ingredient | 85,45", read());
    }

    @Test
    public void oldFoodtrackerFileIsMovedCleanedAndUpgraded() throws Exception {
        // The five extra tables are expected to be gone after the move, since read() lists only
        // the three statistic tables.
        build("foodtracker.sqlite3", 5, "CREATE TABLE setting (id INTEGER); CREATE TABLE ingredient (id INTEGER);"
                + " CREATE TABLE symptom (id INTEGER); CREATE TABLE category (id INTEGER);"
                + " CREATE TABLE category_has_ingredient (id INTEGER);");

        createDatabase();

        // The old file must no longer exist once its contents are in data.sqlite3.
        assertFalse(context.getDatabasePath("foodtracker.sqlite3").exists());
        assertEquals("3 | Statistic,other_ingredient,statistic_has_ingredient | 85,45", read());
    }

    /** A statistic file of the given version holding one entry with the ingredients 7 and 99, plus the extra tables. */
    private void build(String name, int version, String extraTables) {
        File file = context.getDatabasePath(name);
        // Creates the databases folder, which may not exist yet when no helper has run.
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE Statistic (id INTEGER PRIMARY KEY, time INTEGER, date VARCHAR(255));");
        database.execSQL("CREATE TABLE statistic_has_ingredient (id INTEGER PRIMARY KEY, statistic_id INTEGER,"
                + " ingredient_id INTEGER);");
        // execSQL runs one statement, so the extras are split on semicolons; blank pieces, as from
        // "" or a trailing semicolon, are skipped.
        for (String sql : extraTables.split(";")) {
            if (!sql.trim().isEmpty()) {
                database.execSQL(sql);
            }
        }
        database.execSQL("INSERT INTO Statistic VALUES (1, 2, '2014-05-06');");
        // Two links for entry 1, with ingredient ids 7 then 99, in link id order.
        database.execSQL("INSERT INTO statistic_has_ingredient VALUES (1, 1, 7), (2, 1, 99);");
        // Sets SQLite's user_version, the value the helper reads to choose its upgrade steps.
        database.setVersion(version);
        database.close();
    }

    private void createDatabase() throws Exception {
        StatisticDatabaseHelper helper = StatisticDatabaseHelper.getHelper(context);
        // Closed right away, so read() opens the file only after the helper has finished with it.
        helper.createDatabase();
        helper.close();
    }

    /** The data file's version, its tables and the entry's ingredient ids, e.g. "3 | Statistic,... | 85,45". */
    private String read() {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getDatabasePath("data.sqlite3").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Tables are sorted by name, leaving out SQLite's and Android's own. Ids come only from
        // links whose entry still exists, in link id order.
        String result = database.getVersion() + " | "
                + column(database, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%'"
                + " AND name NOT LIKE 'android%' ORDER BY name")
                + " | " + column(database, "SELECT ingredient_id FROM statistic_has_ingredient JOIN Statistic"
                + " ON Statistic.id = statistic_id ORDER BY statistic_has_ingredient.id");
        database.close();
        return result;
    }

    private static String column(SQLiteDatabase database, String sql) {
        StringBuilder values = new StringBuilder();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Joins each row's first column with commas, and gives "" when the query returns no
            // rows.
            values.append(values.length() > 0 ? "," : "").append(cursor.getString(0));
        }
        cursor.close();
        return values.toString();
    }
}
