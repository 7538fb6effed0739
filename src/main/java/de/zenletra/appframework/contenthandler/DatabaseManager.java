/*
 * Keeps two SQLite tables for the app. One is a key/value cache where each key maps to an entity's
 * JSON text; the other holds saved forms with their page, type, content and actions. Cache rows
 * are read back through ContentCursor, which rebuilds entities through EntityManager. Form rows go
 * through FormContentCursor into FormDBEntity objects, and getAllForms turns those into list rows
 * with a page header, a summary line, a date and an action that carries the formId. Every data
 * method except getAllFormsAsCursor opens the database for its own call and closes it before
 * returning.
 */
package de.zenletra.appframework.contenthandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.zenletra.appframework.Constants;
import de.zenletra.appframework.actions.Action;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.EntityManager;
import de.zenletra.appframework.entities.FormDBEntity;
import de.zenletra.appframework.entities.ListTextRowItem;
import de.zenletra.appframework.entities.Page;
import de.zenletra.appframework.helper.ActionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "appframework.sqlite";
    private static final int DB_VERSION = 2; //Increase by one, if new tables added
    private static final String TABLE_NAME_APP_FRAMEWORK = "app_framework";
    private static final String TABLE_NAME_FORMS = "app_framework_forms";

    /**
     * Columns of the key/value cache table. The key is the primary key, so each key holds a single
     * value.
     */
    private static final String COLUMN_KEY = "column_key";
    private static final String COLUMN_VALUE = "column_value";

    /**
     * Columns of the forms table. Content, page content and both actions hold JSON text, and lists
     * of forms are sorted by the timestamp.
     */
    private static final String COLUMN_FORM_ID = "column_form_id";
    private static final String COLUMN_TIMESTAMP = "column_timestamp";
    private static final String COLUMN_PAGE_ID = "column_pageid";
    private static final String COLUMN_PAGE_CONTENT = "column_page_content";
    private static final String COLUMN_FORM_TYPE = "column_form_type";
    private static final String COLUMN_CONTENT = "column_content";
    private static final String COLUMN_SEND_ACTION = "column_send_action";
    private static final String COLUMN_ACTION = "column_action";

    /**
     * Substrings that removePaginationElements matches against cache keys.
     */
    private static final String pageIdReference = "pageId=";
    private static final String pageIndexReference = "pageIndex=0";

    /**
     * Used to reach the EntityManager singleton when stored rows are turned back into entities.
     */
    private Context mContext;

    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME_APP_FRAMEWORK + " (" +
                    COLUMN_KEY + " TEXT PRIMARY KEY, " +
                    COLUMN_VALUE + " TEXT" +
                    ") ";

    private static final String SQL_CREATE_ENTRIES_FORM =
            "CREATE TABLE " + TABLE_NAME_FORMS + " (" +
                    COLUMN_FORM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_TIMESTAMP + " LONG, " +
                    COLUMN_PAGE_ID + " INTEGER, " +
                    COLUMN_PAGE_CONTENT + " TEXT, " +
                    COLUMN_FORM_TYPE + " TEXT, " +
                    COLUMN_CONTENT + " TEXT, " +
                    COLUMN_SEND_ACTION + " TEXT, " +
                    COLUMN_ACTION + " TEXT" +
                    ") ";


    public DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets both tables at once; onUpgrade only handles databases created
        // before the forms table existed.
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_ENTRIES_FORM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-1 database had only the cache table, so upgrading from it adds the forms table
        // and keeps the cached rows.
        if (oldVersion < 2) {
            db.execSQL(SQL_CREATE_ENTRIES_FORM);
        }
    }

    public long insertContent(String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_KEY, key);
        cv.put(COLUMN_VALUE, value);
        long result = -1;
        try {
            // CONFLICT_REPLACE makes a second insert under the same key overwrite the first, so
            // the cache holds the latest response per API call. The row id is -1 if SQLite reports
            // an error, and it also stays -1 if an exception is thrown.
            result = db.insertWithOnConflict(TABLE_NAME_APP_FRAMEWORK, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    public CustomEntity queryContent(String key) {
        SQLiteDatabase db = getReadableDatabase();
        CustomEntity entity = null;

        try {
            // Because the key is the primary key, at most one row can match.
            Cursor wrapped = db.query(TABLE_NAME_APP_FRAMEWORK, null, COLUMN_KEY + " = ?", new String[]{key}, null, null, null, "1");

            //Only read the entity if there is content
            wrapped.moveToFirst();
            // An empty result leaves the cursor after the last row, so the method returns null. A
            // row whose JSON can't be parsed also comes back as null from getContent.
            if (!wrapped.isAfterLast()) {
                ContentCursor cc = new ContentCursor(wrapped);
                entity = cc.getContent();
            }
            wrapped.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return entity;
    }

    public void removeContent(String entityId) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete(TABLE_NAME_APP_FRAMEWORK, COLUMN_KEY + " = ?", new String[]{String.valueOf(entityId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void removeOfflineContent() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // A null where-clause deletes every cached row; the forms table is left untouched.
            db.delete(TABLE_NAME_APP_FRAMEWORK, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void removeFormular(int formId){
        SQLiteDatabase db = getWritableDatabase();
        try{
            db.delete(TABLE_NAME_FORMS, COLUMN_FORM_ID + " = ?", new String[]{String.valueOf(formId)});
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    public void removePaginationElements(int pageId){
        //Get All Keys
        String[] columns = {
                COLUMN_KEY
        };

        SQLiteDatabase db = getWritableDatabase();
        // Only the key column is read. Every key is walked, and matching rows are deleted one at a
        // time by exact key.
        Cursor cursor = db.query(TABLE_NAME_APP_FRAMEWORK, columns, null, null, null, null, null);
        ContentCursor newCursor = new ContentCursor(cursor);

        //Loop through keys and delete
        try{
            newCursor.moveToFirst();
            while (!newCursor.isAfterLast()){
                //the id ends at "," or "}" of the key's params, so page 1 leaves page 12 alone
                if (newCursor.getKey().replace("}", ",").contains(pageIdReference + pageId + ",")
                        && !newCursor.getKey().contains(pageIndexReference)){

                    // Keys containing pageIndex=0 are kept, so the first page of a paged list
                    // stays cached while its other pages go. For example, with pageId 5, a key
                    // ending in pageId=5} becomes pageId=5, after the replace and is deleted
                    // unless it also holds pageIndex=0.
                    db.delete(TABLE_NAME_APP_FRAMEWORK, COLUMN_KEY + " = ?", new String[]{newCursor.getKey()});
                }
                newCursor.moveToNext();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            newCursor.close();
            db.close();
        }
    }

    public int insertForm(FormDBEntity formDBEntity) {
        ContentValues cv = new ContentValues();
        // A negative id means a new form, so the column is left out and AUTOINCREMENT assigns an
        // id. A known id is written so that CONFLICT_REPLACE overwrites the stored form with that
        // id.
        if(formDBEntity.getId() >= 0){
            cv.put(COLUMN_FORM_ID, formDBEntity.getId());
        }
        cv.put(COLUMN_TIMESTAMP, formDBEntity.getTimestamp());
        cv.put(COLUMN_PAGE_ID, formDBEntity.getPageId());
        cv.put(COLUMN_PAGE_CONTENT, formDBEntity.getPageContent().toString());
        cv.put(COLUMN_FORM_TYPE, formDBEntity.getFormType().toString());
        cv.put(COLUMN_CONTENT, formDBEntity.getContent().toString());
        // Either action may be absent. Its column then stays NULL, and FormContentCursor reads it
        // back as null.
        if(formDBEntity.getAction() != null){
            cv.put(COLUMN_ACTION, formDBEntity.getAction().toString());
        }
        if(formDBEntity.getSendAction() != null){
            cv.put(COLUMN_SEND_ACTION, formDBEntity.getSendAction().toString());
        }

        SQLiteDatabase db = getWritableDatabase();
        int result = -1;
        try {
            // In this INTEGER PRIMARY KEY table the returned row id is the form id, so the caller
            // gets the new or reused id, or -1 on failure.
            result =(int) db.insertWithOnConflict(TABLE_NAME_FORMS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    public ArrayList<ListTextRowItem> getAllForms(Constants.FormType formType){
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<ListTextRowItem> rowItems = new ArrayList<>();

        try {
            // Only forms of the requested type are returned, newest first.
            Cursor wrapped = db.query(TABLE_NAME_FORMS, null, COLUMN_FORM_TYPE + " = ?", new String[]{formType.toString()}, null, null, COLUMN_TIMESTAMP + " DESC", null);
            FormContentCursor fcc = new FormContentCursor(wrapped);
            rowItems = getAllFormsFromCursor(fcc);
            wrapped.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return  rowItems;
    }

    public FormContentCursor getAllFormsAsCursor(Constants.FormType formType) {
        SQLiteDatabase db = getReadableDatabase();
        // The returned cursor is still open on the database and the caller owns it, so the caller
        // must close it. Rows come newest first.
        Cursor wrapped = db.query(TABLE_NAME_FORMS, null, COLUMN_FORM_TYPE + " = ?", new String[]{formType.toString()}, null, null, COLUMN_TIMESTAMP + " DESC", null);
        FormContentCursor fcc = new FormContentCursor(wrapped);
        return fcc;
    }

    public FormDBEntity getForm(int formId){
        SQLiteDatabase db = getReadableDatabase();
        FormDBEntity fdbe = null;

        try {
            Cursor wrapped = db.query(TABLE_NAME_FORMS, null, COLUMN_FORM_ID + " = ?", new String[]{String.valueOf(formId)}, null, null, null, "1");
            // With no matching row the cursor sits after the last row, so getContent and this
            // method both return null.
            wrapped.moveToFirst();
            FormContentCursor fcc = new FormContentCursor(wrapped);
            fdbe = fcc.getContent();
            wrapped.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return fdbe;
    }

    public FormDBEntity getLatestFormForPageId(int pageId){
        SQLiteDatabase db = getReadableDatabase();
        FormDBEntity fdbe = null;

        try {
            // Sorted newest first, so the first row is the latest form saved for the page; the
            // result is null when the page has no form.
            Cursor wrapped = db.query(TABLE_NAME_FORMS, null, COLUMN_PAGE_ID + " = ? ", new String[]{String.valueOf(pageId)}, null, null, COLUMN_TIMESTAMP + " DESC", null);
            wrapped.moveToFirst();
            FormContentCursor fcc = new FormContentCursor(wrapped);
            fdbe = fcc.getContent();
            wrapped.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return fdbe;
    }

    private ArrayList<ListTextRowItem> getAllFormsFromCursor(FormContentCursor cursor){
        ArrayList<ListTextRowItem> rowItems = new ArrayList<ListTextRowItem>();
        // Formats day.month.year hour:minute in the device locale for the bottom text.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FormDBEntity formDBEntity = cursor.getContent();
                ListTextRowItem listTextRowItem = new ListTextRowItem();

                // Rows whose JSON doesn't parse come back null and are left out of the list.
                if(formDBEntity != null){
                    /* Top Value, Pagename */
                    Page page = (Page) EntityManager.getInstance(mContext).initWithData(formDBEntity.getPageContent());
                    listTextRowItem.setTopText(page.getHeader());

                    /* Middle Value, Comma separated Strings */
                    String middleText = "";
                    boolean foundFirstTextInput = false;
                    // Only keys starting with Formular_String count. The first non-empty value
                    // becomes the text, the next matching key is appended after a comma, and then
                    // the scan stops. Values Anna then Berlin give "Anna, Berlin", while a single
                    // non-empty value gives just "Anna".
                    for (Iterator iter = formDBEntity.getContent().keys(); iter.hasNext(); ) {
                        String key = (String) iter.next();
                        if(!key.startsWith("Formular_" + String.class.getSimpleName())) continue;
                        if(foundFirstTextInput){
                            middleText += ", " + formDBEntity.getContent().get(key);
                            break;
                        }
                        if(!formDBEntity.getContent().get(key).toString().equals("")){
                            middleText = formDBEntity.getContent().get(key).toString();
                            foundFirstTextInput = true;
                        }
                    }
                    listTextRowItem.setMiddleText(middleText);

                    /* Bottom Value, Date */
                    listTextRowItem.setBottomText(sdf.format(formDBEntity.getTimestamp()));

                    /* Create action */
                    Action action = ActionHelper.getAction(formDBEntity.getAction(), mContext);

                    /* Add formId to the params (a form kept without action or params gets its own) */
                    JSONObject params = formDBEntity.getAction() != null && formDBEntity.getAction().has("params") ? formDBEntity.getAction().getJSONObject("params") : new JSONObject();
                    params.put("formId", formDBEntity.getId());
                    action.setParams(params);

                    /* Add to List Items */
                    listTextRowItem.setAction(action);
                    rowItems.add(listTextRowItem);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // Any failure ends the walk, and the items built so far are returned.
            e.printStackTrace();
        }
        return rowItems;
    }

    /**
     * Wraps a cursor on the cache table so callers can read a row's key and rebuild its value as
     * an entity.
     */
    public class ContentCursor extends CursorWrapper {

        public ContentCursor(Cursor c) {
            super(c);
        }

        public CustomEntity getContent() {
            // Returns null when the cursor isn't on a row, for example on an empty result.
            if (isBeforeFirst() || isAfterLast())
                return null;

            CustomEntity customEntity = null;
            try {
                JSONObject jsonObject = new JSONObject(getString(getColumnIndex(COLUMN_VALUE)));
                // The raw JSON is attached after EntityManager builds the entity; if the value
                // can't be parsed, the result stays null.
                customEntity = EntityManager.getInstance(mContext).initWithData(jsonObject);
                customEntity.setJsonObject(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return customEntity;
        }

        public String getKey(){
            if(isBeforeFirst() || isAfterLast())
                return null;

            return getString(getColumnIndex(COLUMN_KEY));
        }
    }

    /**
     * Wraps a cursor on the forms table and maps its current row to a FormDBEntity.
     */
    public class FormContentCursor extends CursorWrapper{

        public FormContentCursor(Cursor c) {
            super(c);
        }

        public FormDBEntity getContent(){
            if(isBeforeFirst() || isAfterLast())
                return null;

            FormDBEntity formDBEntity = null;
            try {
                JSONObject actionJson = null;
                JSONObject sendActionJson = null;

                // The action columns may be NULL (see insertForm), so each is parsed only when
                // present.
                if(getString(getColumnIndex(COLUMN_SEND_ACTION)) != null){
                    sendActionJson = new JSONObject(getString(getColumnIndex(COLUMN_SEND_ACTION)));
                }
                if(getString(getColumnIndex(COLUMN_ACTION)) != null){
                    actionJson = new JSONObject(getString(getColumnIndex(COLUMN_ACTION)));
                }

                // Constructor arguments run id, timestamp, page id, form type, content, page
                // content, action, send action, which is not the table's column order.
                formDBEntity = new FormDBEntity(getInt(getColumnIndex(COLUMN_FORM_ID)),
                        getLong(getColumnIndex(COLUMN_TIMESTAMP)),
                        getInt(getColumnIndex(COLUMN_PAGE_ID)),
                        Constants.FormType.fromString(getString(getColumnIndex(COLUMN_FORM_TYPE))),
                        new JSONObject(getString(getColumnIndex(COLUMN_CONTENT))),
                        new JSONObject(getString(getColumnIndex(COLUMN_PAGE_CONTENT))),
                        actionJson,
                        sendActionJson);
            } catch (JSONException e) {
                // A malformed JSON column makes the whole row read as null.
                e.printStackTrace();
            }
            return formDBEntity;
        }
    }
}
