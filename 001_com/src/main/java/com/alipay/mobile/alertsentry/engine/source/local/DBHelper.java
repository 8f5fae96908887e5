/*
 * Opens a SQLite database file named by DATABASE_NAME through SQLiteOpenHelper. It builds the
 * CREATE TABLE statement for journal rows from the column names in
 * PersistenceContract.JournalEntry. SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade by
 * comparing the file's stored version with DATABASE_VERSION.
 */
package com.alipay.mobile.alertsentry.engine.source.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.mobile.alertsentry.engine.source.local.PersistenceContract.JournalEntry;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * Type suffixes start with a space, so each one reads as "name TYPE" once appended: biz_id
     * plus TEXT gives "biz_id TEXT".
     */
    private static final String INTEGER = " INTEGER";
    private static final String SEP = ",";

    /**
     * SQLite has no boolean type, so the success column is stored as INTEGER.
     */
    private static final String BOOLEAN = " INTEGER";

    private static final String TEXT = " TEXT";

    /**
     * _ID is the "_id" column from BaseColumns, and SQLite numbers it automatically on each
     * insert.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + JournalEntry.TABLE_NAME + " (" +
                    JournalEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + SEP +
                    JournalEntry.BIZ_ID + TEXT + SEP +
                    JournalEntry.UID + TEXT + SEP +
                    JournalEntry.CASE_ID + TEXT + SEP +
                    JournalEntry.CASE_DESC + TEXT + SEP +
                    JournalEntry.SCENE_ID + TEXT + SEP +
                    JournalEntry.TRACE_ID + TEXT + SEP +
                    JournalEntry.TIME + INTEGER + SEP +
                    JournalEntry.COST + INTEGER + SEP +
                    JournalEntry.FREE_MEMORY + INTEGER + SEP +
                    JournalEntry.CPU_USAGE + INTEGER + SEP +
                    JournalEntry.TIMEOUT + INTEGER + SEP +
                    JournalEntry.SUCCESS + BOOLEAN + SEP +
                    JournalEntry.ERROR_CODE + INTEGER + SEP +
                    JournalEntry.ERROR_MESSAGE + TEXT + SEP +
                    JournalEntry.REQUEST + TEXT + SEP +
                    JournalEntry.RESULT + TEXT + SEP +
                    JournalEntry.EXTENSION + TEXT +
                    ")";


    public static final String DATABASE_NAME = "Journals.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding an older file.
     */
    public static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding this replaces the base behaviour, which throws when the stored version is newer
     * than DATABASE_VERSION.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
