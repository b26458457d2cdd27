/*
 * Stand-in for SQLCipher's SQLiteDatabase, whose served builds carry only Android device libraries:
 * a plain wrapper over the platform's android.database.sqlite.SQLiteDatabase. Keys are accepted and
 * not applied, so the file is not encrypted; what only SQLCipher can do (such as
 * sqlcipher_export) fails the way SQLite fails.
 */

package net.sqlcipher.database;

import net.sqlcipher.Cursor;

import java.io.File;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens or creates the file with the platform SQLite; the password is not applied. A failure
     * to open surfaces as net.sqlcipher's SQLiteException.
     */
    public static SQLiteDatabase openOrCreateDatabase(File file, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new Cursor(database.rawQuery(sql, selectionArgs));
    }

    public void close() {
        database.close();
    }
}
