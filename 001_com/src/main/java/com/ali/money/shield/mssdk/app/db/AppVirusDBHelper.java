/*
 * Stores one row per installed package in a single SQLite table and converts between
 * AppVirusScanInfo objects and column values for upserts, deletes and queries. A lazily built
 * singleton owns an SQLiteOpenHelper whose create and upgrade hooks forward to the nested table
 * class that holds the schema. Statements on the table run through the private delete, insert,
 * updateRows and query wrappers, each of which takes the class-level lock. The batch methods wrap
 * their loops in runInTransaction, which holds that same lock, so a batch commits or rolls back as
 * a whole. Readers build a fresh list from a cursor and close it themselves, and close() releases
 * the database and clears the singleton so the next getInstance call reopens it.
 */
package com.ali.money.shield.mssdk.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.annotation.NonNull;

import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppVirusDBHelper {

    /**
     * File name handed to SQLiteOpenHelper; the file is opened or created on the first
     * getWritableDatabase call, not in the constructor.
     */
    private static final String DB_NAME = "mssdk.dat";
    /**
     * Compared by SQLiteOpenHelper with the version stored in the file: a higher value triggers
     * onUpgrade, which runs no statement through TABLE_APP_VIRUS_SCAN.onUpgrade, and a lower one
     * reaches the empty onDowngrade override.
     */
    private static final int DB_VERSION = 1;

    /**
     * Set once in the constructor and closed by close(); a later getInstance builds a new outer
     * object with its own helper.
     */
    private SQLiteOpenHelper dbHelper;
    private boolean opened = false;

    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile AppVirusDBHelper instance = null;

    private AppVirusDBHelper(Context context) {
        // Anonymous subclass forwards create and upgrade to the outer methods, so the schema lives
        // in TABLE_APP_VIRUS_SCAN.
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                AppVirusDBHelper.this.onUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                AppVirusDBHelper.this.onCreate(db);
            }

            // An empty body replaces the default, which throws on a version decrease, so opening a
            // file with a higher stored version goes ahead without touching the schema.
            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
    }

    /**
     * Double-checked locking: only the first caller's Context is handed to SQLiteOpenHelper; later
     * arguments are ignored until close() clears the instance.
     */
    public static AppVirusDBHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (AppVirusDBHelper.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building a helper.
                if (null == instance) {
                    instance = new AppVirusDBHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * insert or update according to the exists checks !
     * @param appVirusScanInfo MS safe scan info
     * @return inserted rowId
     */
    public long insertAppInfo (AppVirusScanInfo appVirusScanInfo) {
        // Stays -1 when info is null, the same value upsertRow returns when a write fails.
        long rowid = -1;

        ContentValues contentValues = toContentValues(appVirusScanInfo);
        if (null != contentValues) {
            // Not wrapped in a transaction, so the single statement upsertRow issues commits on
            // its own.
            rowid = upsertRow(TABLE_APP_VIRUS_SCAN.TABLE_NAME, contentValues);
            LogUtil.logInfo("MS-SDK", "insert value " + rowid);
        }

        return rowid;
    }

    public boolean insertAll (final List<AppVirusScanInfo> list) {
        // Null or empty input returns false without opening the database; otherwise the result
        // comes from runInTransaction, true unless an exception rolled the batch back.
        if (null == list || list.size() == 0) {
            return false;
        }

        return runInTransaction(new DatabaseCallback() {
            @Override
            public void onCallback(Object obj) {
                // Null elements are skipped because toContentValues returns null for them; a row
                // that insert rejects yields rowid -1 and is only logged, so it does not abort the
                // batch.
                for (AppVirusScanInfo safeScanInfo : list) {
                    ContentValues contentValues = toContentValues(safeScanInfo);
                    if (null != contentValues) {
                        long rowid = upsertRow(TABLE_APP_VIRUS_SCAN.TABLE_NAME, contentValues);
                        LogUtil.logInfo("MS-SDK", "insert value " + rowid);
                    }
                }
            }
        });
    }

    /**
     * Returns nothing, so a rolled-back batch shows up only in the printed stack trace.
     */
    public void deleteByPackages(final List<AppVirusScanInfo> uninstalledScanInfos) {
        if (uninstalledScanInfos == null || uninstalledScanInfos.size() == 0) {
            return;
        }

        runInTransaction(new DatabaseCallback() {
            @Override
            public void onCallback(Object obj) {
                for (AppVirusScanInfo safeScanInfo : uninstalledScanInfos) {
                    // String.valueOf turns a null pkgName into the text "null", so such an element
                    // deletes only a row whose package column holds that exact string.
                    int returnVal = delete(TABLE_APP_VIRUS_SCAN.TABLE_NAME, TABLE_APP_VIRUS_SCAN.COLUMN_PKG_NAME + "=?",
                            new String[]{String.valueOf(safeScanInfo.pkgName)});
                    LogUtil.logInfo("MS-SDK", "delete value "+ returnVal);
                }
            }
        });
    }

    /**
     * Only the map keys serve as package names; one delete runs per key.
     */
    public void deleteByPackageMap(final Map<String, List<AppVirusScanInfo>> uninstalledPackageMap) {
        if (null == uninstalledPackageMap || uninstalledPackageMap.size() == 0) return;

        runInTransaction(new DatabaseCallback() {
            @Override
            public void onCallback(Object obj) {

                for (Map.Entry<String, List<AppVirusScanInfo>> entry : uninstalledPackageMap.entrySet()) {
                    String pkgName = entry.getKey();
                    String selection = TABLE_APP_VIRUS_SCAN.COLUMN_PKG_NAME + "=?";
                    // Each key removes at most one row because the package column is UNIQUE; a
                    // count of 0 means nothing was stored for it.
                    int count = delete(TABLE_APP_VIRUS_SCAN.TABLE_NAME, selection, new String[]{String.valueOf(pkgName)});
                    LogUtil.logInfo("MS-SDK", "delete value " + count);
                }
            }
        });
    }

    /**
     * Each value is upserted by its own pkgName, not by its map key, so the key plays no part in
     * which row is written.
     */
    public boolean insertMap (final Map<String, AppVirusScanInfo> map) {
        if (null == map || map.size() == 0) {
            return false;
        }

        return runInTransaction(new DatabaseCallback() {
            @Override
            public void onCallback(Object obj) {
                for(Map.Entry<String, AppVirusScanInfo> entry : map.entrySet()){
                    String mapKey = entry.getKey();
                    AppVirusScanInfo appVirusScanInfo = entry.getValue();
                    ContentValues contentValues = toContentValues(appVirusScanInfo);
                    if (null != contentValues) {
                        long rowid = upsertRow(TABLE_APP_VIRUS_SCAN.TABLE_NAME, contentValues);
                        LogUtil.logInfo("MS-SDK", "insert value " + rowid);
                    }
                }
            }
        });
    }

    public void close() {
        // Takes the lock used by the wrappers and runInTransaction, so closing waits for any
        // running transaction to finish.
        synchronized (AppVirusDBHelper.class) {
            if (instance != null) {
                if (dbHelper != null) {
                    dbHelper.close();
                }
                instance = null;
            }
        }
    }

    /**
     * Returns every row whose stored isVirus value is nonzero; never null, and an exception
     * mid-read returns the rows mapped so far.
     */
    @NonNull
    public List<AppVirusScanInfo> getFlaggedApps() {
        List<AppVirusScanInfo> flaggedApps = new ArrayList<>();
        Cursor cursor = null;
        try {
            // In SQL, NULL<>0 is not true, so rows with no value in that column are left out;
            // toContentValues always writes 0 or 1 there.
            cursor = query(
                TABLE_APP_VIRUS_SCAN.TABLE_NAME,
                null,
                TABLE_APP_VIRUS_SCAN.COLUMN_IS_VIRUS + "<>0",
                null,
                null, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    flaggedApps.add(fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo("MS-SDK", "queryAllInstalledApps exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flaggedApps;
    }

    /**
     * Body of a transaction: runInTransaction calls onCallback once, passing the helper, and
     * commits only if it returns without throwing.
     */
    public interface DatabaseCallback<T> {
        void onCallback(T param);
    }

    /**
     * The wrappers the callback calls take the class lock again, which Java's reentrant monitors
     * allow. Example: if the third of five upserts throws, setTransactionSuccessful is skipped,
     * endTransaction rolls back the first two, and false is returned.
     */
    private boolean runInTransaction(DatabaseCallback cb) {
        boolean ret = true;
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                cb.onCallback(this);
                // Reached only when the callback returns normally; without it endTransaction would
                // roll the batch back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            } finally {
                // In finally so the transaction is always ended, committing or rolling back, even
                // after a caught exception.
                db.endTransaction();
            }
        }
        return ret;
    }


    /**
     * insert or update according to the exists checks !
     * @return inserted rowId
     */
    private long upsertRow(String tableName, ContentValues values) {
        long rowId = -1;
        // Lookup and write happen under one hold of the class lock, so no other call through this
        // class can insert the same package between them.
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                String pkgName = values.getAsString(TABLE_APP_VIRUS_SCAN.COLUMN_PKG_NAME);
                int id = findIdByPkg(tableName, pkgName);
                // Example: a package stored with _id 7 leads to an update WHERE _id=7 that returns
                // 7 if a row changed; an unknown package is inserted, and the row id insert
                // returns equals its _id because _id is INTEGER PRIMARY KEY.
                if (-1 == id) {
                    rowId = insert(tableName, values);
                } else {
                    // An update touching zero rows, or the -1 returned when no database was
                    // obtained, leaves rowId at -1.
                    if (updateRows(tableName, values, TABLE_APP_VIRUS_SCAN.COLUMN_ID + "=?", new String[]{Integer.toString(id)}) > 0) {
                        rowId = id;
                    }
                }
            }
        }
        return rowId;
    }

    /**
     * Booleans become 1 or 0 because SQLite has no boolean type, and null info yields null so
     * every caller skips it. _id is never put, so an insert gets a new id and an update keeps the
     * existing one.
     */
    private ContentValues toContentValues(AppVirusScanInfo info) {
        if (info == null) {
            return null;
        }
        ContentValues value = new ContentValues();
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_APP_NAME, info.appName);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_PKG_NAME, info.pkgName);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_SOURCE_DIR, info.sourceDir);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_RESULT, info.result);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_FIRST_INSTALL_TIME, info.firstInstallTime);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_LAST_UPDATE_TIME, info.lastUpdateTime);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_H, info.textH);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_I, info.textI);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_FILE_SIZE, info.fileSize);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_IS_VIRUS, info.isVirus ? 1 : 0);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_INT_N, info.intN);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_INT_O, info.intO);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_P, info.textP);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_Q, info.textQ);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_R, info.textR);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_LONG_S, info.longS);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_FLAG, info.flag ? 1 : 0);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_EXTRA, info.extra);
        value.put(TABLE_APP_VIRUS_SCAN.COLUMN_DESCRIPTION, info.description);

        return value;
    }

    /**
     * Reads columns by name, so column order in the all-columns cursor from getFlaggedApps does
     * not matter; integer flags read back as true for any nonzero value.
     */
    @NonNull
    private AppVirusScanInfo fromCursor(Cursor cursor) {
        AppVirusScanInfo itemInfo = new AppVirusScanInfo();
        itemInfo.appName = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_APP_NAME));
        itemInfo.pkgName = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_PKG_NAME));
        itemInfo.sourceDir = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_SOURCE_DIR));
        itemInfo.result = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_RESULT));
        itemInfo.description = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_DESCRIPTION));
        itemInfo.firstInstallTime = cursor.getLong(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_FIRST_INSTALL_TIME));
        itemInfo.lastUpdateTime = cursor.getLong(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_LAST_UPDATE_TIME));
        itemInfo.textH = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_H));
        itemInfo.textI = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_I));
        itemInfo.fileSize = cursor.getLong(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_FILE_SIZE));
        itemInfo.isVirus = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_IS_VIRUS)) != 0 ? true : false;
        itemInfo.intN = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_INT_N));
        itemInfo.intO = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_INT_O));
        itemInfo.textP = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_P));
        itemInfo.textQ = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_Q));
        itemInfo.textR = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_R));
        itemInfo.longS = cursor.getLong(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_LONG_S));
        itemInfo.flag = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_FLAG)) != 0 ? true : false;
        itemInfo.extra = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_EXTRA));
        return itemInfo;
    }

    /**
     * Never returns null, though not annotated; on an exception it returns the rows read so far.
     * Maps each row field by field the same way fromCursor does and logs elapsed milliseconds and
     * row count.
     */
    public List<AppVirusScanInfo> getAllInstalledApps() {
        long startTime = System.currentTimeMillis();
        List<AppVirusScanInfo> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No selection, so every stored row is returned, flagged or not.
            cursor = query(TABLE_APP_VIRUS_SCAN.TABLE_NAME, null, null, null, null, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    AppVirusScanInfo itemInfo = new AppVirusScanInfo();
                    itemInfo.appName = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_APP_NAME));
                    itemInfo.pkgName = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_PKG_NAME));
                    itemInfo.sourceDir = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_SOURCE_DIR));
                    itemInfo.result = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_RESULT));
                    itemInfo.description = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_DESCRIPTION));
                    itemInfo.firstInstallTime = cursor.getLong(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_FIRST_INSTALL_TIME));
                    itemInfo.lastUpdateTime = cursor.getLong(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_LAST_UPDATE_TIME));
                    itemInfo.textH = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_H));
                    itemInfo.textI = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_I));
                    itemInfo.fileSize = cursor.getLong(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_FILE_SIZE));
                    itemInfo.isVirus = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_IS_VIRUS)) != 0 ? true : false;
                    itemInfo.intN = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_INT_N));
                    itemInfo.intO = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_INT_O));
                    itemInfo.textP = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_P));
                    itemInfo.textQ = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_Q));
                    itemInfo.textR = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_TEXT_R));
                    itemInfo.longS = cursor.getLong(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_LONG_S));
                    itemInfo.flag = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_FLAG)) != 0 ? true : false;
                    itemInfo.extra = cursor.getString(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_EXTRA));
                    ret.add(itemInfo);
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo("MS-SDK", "queryAllInstalledApps exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        long now = System.currentTimeMillis();
        LogUtil.logInfo("MS-SDK", "AppVirusDBHelper.getAllInstalledApps cost: " + (now - startTime) + "ms, count: " + ret.size());
        return ret;
    }

    // row id of the record with the given package name, or -1
    private int findIdByPkg(String table, String pkgName) {
        // With UNIQUE on the package column at most one row matches, so reading the first is
        // enough; any query error leaves -1, which makes upsertRow try an insert.
        int mCount = -1;
        Cursor cursor = null;
        try {
            cursor = query(table, new String[]{TABLE_APP_VIRUS_SCAN.COLUMN_ID},
                    TABLE_APP_VIRUS_SCAN.COLUMN_PKG_NAME + "=?", new String[]{pkgName}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                mCount = cursor.getInt(cursor.getColumnIndex(TABLE_APP_VIRUS_SCAN.COLUMN_ID));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return mCount;
    }

    //#################################### DBHelper Internal Implementation ##################################//

    private int delete(String table, String selection, String[] selectionArgs) {
        // Every wrapper takes the same class lock, so statements from different threads run one at
        // a time, and one issued inside runInTransaction on the same thread joins its open
        // transaction.
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the number of rows removed; also 0 when no database was obtained.
            return db != null ? db.delete(table, selection, selectionArgs) : 0;
        }
    }

    private long insert(String table, ContentValues values) {
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // db.insert returns -1 instead of throwing when a constraint such as NOT NULL or
            // UNIQUE rejects the row.
            return db != null ? db.insert(table, null, values) : -1;
        }
    }

    private long updateRows(String mTblName, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the count of changed rows, or -1 when no database was obtained.
            return db != null ? db.update(mTblName, values, whereClause, whereArgs) : -1;
        }
    }

    private Cursor query(String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy,
                         String having, String orderBy) {
        // The lock covers only creating the cursor; rows are read after it is released, and the
        // caller must close the returned cursor, as each reader here does in finally.
        synchronized (AppVirusDBHelper.class) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db != null ? db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy) : null;
        }
    }

    private void onCreate(SQLiteDatabase db) {
        // Called by SQLiteOpenHelper only when the database file is first created.
        TABLE_APP_VIRUS_SCAN.onCreate(db);
    }

    private void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logInfo("MS-SDK", "SQLiteDatabase onUpgrade old=" + oldVersion + ", new=" + newVersion);
        // Runs only when DB_VERSION exceeds the stored version; the table's hook executes nothing,
        // so existing rows and columns are kept.
        TABLE_APP_VIRUS_SCAN.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Holds the table and column names plus the DDL that toContentValues, fromCursor and the
     * queries all refer to; changing a name here without a schema change would point the code at a
     * column an existing database does not have.
     */
    public static class TABLE_APP_VIRUS_SCAN {
        public static final String TABLE_NAME = "a";
        /**
         * As INTEGER PRIMARY KEY it becomes an alias of SQLite's rowid and is assigned on insert.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_APP_NAME = "a";
        public static final String COLUMN_PKG_NAME = "b";
        public static final String COLUMN_SOURCE_DIR = "c";
        public static final String COLUMN_RESULT = "d";
        public static final String COLUMN_DESCRIPTION = "e";
        public static final String COLUMN_FIRST_INSTALL_TIME = "f";
        public static final String COLUMN_LAST_UPDATE_TIME = "g";
        public static final String COLUMN_TEXT_H = "h";
        public static final String COLUMN_TEXT_I = "i";
        public static final String COLUMN_EXTRA = "j";
        public static final String COLUMN_FILE_SIZE = "k";
        public static final String COLUMN_IS_VIRUS = "l";
        public static final String COLUMN_FLAG = "m";
        public static final String COLUMN_INT_N = "n";
        public static final String COLUMN_INT_O = "o";
        public static final String COLUMN_TEXT_P = "p";
        public static final String COLUMN_TEXT_Q = "q";
        public static final String COLUMN_TEXT_R = "r";
        public static final String COLUMN_LONG_S = "s";

        /**
         * IF NOT EXISTS makes a repeated run do nothing. NOT NULL on the app name, package and
         * source dir columns makes an insert lacking any of them fail, and UNIQUE on the package
         * column lets findIdByPkg rely on a single match.
         */
        private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                                                    + TABLE_NAME + "("
                                                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                                                    + COLUMN_APP_NAME + " TEXT NOT NULL,"
                                                    + COLUMN_PKG_NAME + " TEXT UNIQUE NOT NULL,"
                                                    + COLUMN_SOURCE_DIR + " TEXT NOT NULL,"
                                                    + COLUMN_RESULT + " INTEGER,"
                                                    + COLUMN_DESCRIPTION + " TEXT,"
                                                    + COLUMN_FIRST_INSTALL_TIME + " INTEGER,"
                                                    + COLUMN_LAST_UPDATE_TIME +" INTEGER,"
                                                    + COLUMN_TEXT_H +" TEXT,"
                                                    + COLUMN_TEXT_I +" TEXT,"
                                                    + COLUMN_EXTRA +" TEXT,"
                                                    + COLUMN_FILE_SIZE +" INTEGER,"
                                                    + COLUMN_IS_VIRUS + " INTEGER,"
                                                    + COLUMN_FLAG + " INTEGER,"
                                                    + COLUMN_INT_N + " INTEGER,"
                                                    + COLUMN_INT_O + " INTEGER,"
                                                    + COLUMN_TEXT_P + " TEXT,"
                                                    + COLUMN_TEXT_Q + " TEXT,"
                                                    + COLUMN_TEXT_R + " TEXT,"
                                                    + COLUMN_LONG_S + " INTEGER"
                                                    + ")";

        public static void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        /**
         * Empty, so an upgrade keeps the existing table and its rows unchanged.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public static void dropTable(SQLiteDatabase db) {
            // IF EXISTS means no error when the table is absent.
            db.execSQL("drop table if exists " + TABLE_NAME);
        }
    }

}
