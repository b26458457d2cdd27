/*
 * Stand-in for SQLCipher's Cursor, whose served builds carry only Android device libraries: the
 * platform SQLite cursor that net.sqlcipher.database.SQLiteDatabase.rawQuery returns, as it is.
 */

package net.sqlcipher;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {

    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
