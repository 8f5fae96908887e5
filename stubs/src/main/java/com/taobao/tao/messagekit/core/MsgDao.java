/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server; nothing arrives unless a test delivers it. See README. */
package com.taobao.tao.messagekit.core;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The message kit's database (messagekit.db of the application, or in memory without one), with
 * the table the monitor keeps its reports in.
 */
public final class MsgDao {
    public static final SQLiteDatabase DB = open();

    private static SQLiteDatabase open() {
        SQLiteDatabase db;
        Application app = null;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            app = null;
        }
        db = app == null ? SQLiteDatabase.create(null) : app.openOrCreateDatabase("messagekit.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS MonitorManager (key INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, "
                + "type INTEGER, bizCode INTEGER, topic TEXT, bizTag TEXT, code INTEGER, mode INTEGER, "
                + "source INTEGER, taskId TEXT)");
        return db;
    }
}
