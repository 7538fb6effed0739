/*
 * Stores username and password pairs in one table of a SQLCipher-encrypted database and reads them
 * back through a cursor wrapper. Every read and write opens the database with the key that
 * getCipher returns. The constructor loads the SQLCipher native libraries, which has to happen
 * before any of these methods open the database.
 */
package de.zenletra.appframework.contenthandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AuthDatabaseManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "authentication_af.sqlite";
    private static final int DB_VERSION = 1;
    private Context mContext;

    private static final String mDBCipher = "DB_CIPHER_PLACEHOLDER";

    private static final String TABLE_NAME_AUTH = "auth_table";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_PASSWORD = "password";
    /**
     * username is declared unique, so one table can hold at most one row per username.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS auth_table (username TEXT unique, password TEXT)";

    public AuthDatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        // SQLCipher needs its native libraries loaded before the first getWritableDatabase or
        // getReadableDatabase call, so this is done as soon as the helper is built.
        SQLiteDatabase.loadLibs(mContext);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getCipher() {
        return mDBCipher;
    }

    public void insertContent(String username, String password) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USERNAME, username);
        cv.put(COLUMN_PASSWORD, password);

        // CONFLICT_REPLACE together with the unique username column means a second insert for the
        // same username replaces the old row, so stored credentials are overwritten in place.
        getWritableDatabase(getCipher()).insertWithOnConflict(TABLE_NAME_AUTH, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteContent() {
        // A null where clause deletes every row in the table.
        getWritableDatabase(getCipher()).delete(TABLE_NAME_AUTH, null, null);
    }

    public AuthCursor queryAuthData() {
        // The query has no selection or ordering, so the cursor holds all stored rows in whatever
        // order the database returns them.
        Cursor wrapped = getReadableDatabase(getCipher()).query(TABLE_NAME_AUTH,
                null, null, null, null, null, null);
        return new AuthCursor(wrapped);
    }

    /**
     * Adds typed getters for the two columns on top of a plain cursor.
     */
    public class AuthCursor extends CursorWrapper {
        public AuthCursor(Cursor c) {
            super(c);
        }

        public String getCipherUsername() {

            // Returns an empty string when the cursor is not on a row, for example a fresh cursor
            // before moveToFirst, or any cursor over an empty table.
            if (isBeforeFirst() || isAfterLast()) {
                return "";
            } else {
                return getString(getColumnIndex(COLUMN_USERNAME));
            }
        }

        public String getCipherPassword() {

            if (isBeforeFirst() || isAfterLast()) {
                return "";
            } else {
                return getString(getColumnIndex(COLUMN_PASSWORD));
            }
        }
    }
}
