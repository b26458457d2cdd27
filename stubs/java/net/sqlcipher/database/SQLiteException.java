/*
 * Stand-in for SQLCipher's SQLiteException, whose served builds carry only Android device
 * libraries: the platform SQLiteException, thrown by SQLiteDatabase.openOrCreateDatabase when the
 * platform SQLite cannot open the file.
 */

package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
