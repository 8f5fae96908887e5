/* Stand-in for the video SDK's download cache (com.taobao.taopai.business.music.db): files by URL, indexed in SQLite, least recently used dropped over capacity. See README. */
package com.taobao.taopai.business.music.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Remembers downloaded files by their URL. The index lives in a database named by the caller;
 * the files stay where the downloader put them (normally under the cache folder). When the
 * total size passes the capacity, the least recently used entries and their files are removed.
 */
public class FileCache {

    /** A cached file and its tag (the file's name). */
    public static class CacheEntry {
        public File cacheFile;
        public String tag;
    }

    private static final String TABLE = "files";

    private final Context context;
    private final File directory;
    private final String dbName;
    private final long capacity;
    private SQLiteOpenHelper helper;

    public FileCache(Context context, File directory, String dbName, long capacity) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.directory = directory;
        this.dbName = dbName;
        this.capacity = capacity;
    }

    /** Opens the index and makes the folder. */
    public synchronized void initialize() {
        if (directory != null) {
            directory.mkdirs();
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, dbName, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, path TEXT NOT NULL,"
                            + " size INTEGER NOT NULL, last_access INTEGER NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** The entry of the url whose file still exists, or null. Marks it as used. */
    public synchronized CacheEntry lookup(String url) {
        if (helper == null || url == null) {
            return null;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String path = null;
        try (Cursor cursor = db.query(TABLE, new String[]{"path"}, "url = ?", new String[]{url},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            db.delete(TABLE, "url = ?", new String[]{url});
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("last_access", System.currentTimeMillis());
        db.update(TABLE, values, "url = ?", new String[]{url});
        CacheEntry entry = new CacheEntry();
        entry.cacheFile = file;
        entry.tag = file.getName();
        return entry;
    }

    /** Records the downloaded file for the url, then trims the cache to its capacity. */
    public synchronized void store(String url, File file) {
        if (helper == null || url == null || file == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", file.getAbsolutePath());
        values.put("size", file.length());
        values.put("last_access", System.currentTimeMillis());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        trim(db);
    }

    private void trim(SQLiteDatabase db) {
        long total = 0;
        try (Cursor cursor = db.query(TABLE, new String[]{"SUM(size)"}, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                total = cursor.getLong(0);
            }
        }
        if (total <= capacity) {
            return;
        }
        try (Cursor cursor = db.query(TABLE, new String[]{"url", "path", "size"}, null, null, null, null,
                "last_access ASC")) {
            while (total > capacity && cursor.moveToNext()) {
                new File(cursor.getString(1)).delete();
                db.delete(TABLE, "url = ?", new String[]{cursor.getString(0)});
                total -= cursor.getLong(2);
            }
        }
    }
}
