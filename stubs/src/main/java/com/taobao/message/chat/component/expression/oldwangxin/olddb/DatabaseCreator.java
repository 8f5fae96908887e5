/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens old expression databases as plain SQLite databases of the app. */
public class DatabaseCreator implements IYWSQLiteDatabaseCreator {
    @Override
    public IYWSQLiteDatabase createYWSQLiteDatabase(Context context, String name, int version, final DatabaseCreateNotify notify) {
        final SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                if (notify != null) {
                    notify.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (notify != null) {
                    notify.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        return new IYWSQLiteDatabase() {
            @Override
            public Cursor rawQuery(String sql, String[] selectionArgs) {
                return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
            }

            @Override
            public void execSQL(String sql) {
                helper.getWritableDatabase().execSQL(sql);
            }

            @Override
            public void closeDB() {
                helper.close();
            }
        };
    }
}
