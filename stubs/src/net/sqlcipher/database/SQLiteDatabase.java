// Stand-in for SQLCipher's SQLiteDatabase: wraps an Android SQLiteDatabase (Robolectric's SQLite); nothing is encrypted.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {

    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    private final android.database.sqlite.SQLiteDatabase mDatabase;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    /** There is no native library to load. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
            int conflictAlgorithm) {
        return mDatabase.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        return mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
