/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.database.sqlite.SQLiteDatabase;

/** Told when an old expression database is created or upgraded (nothing to set up here). */
public class DatabaseCreateNotify {
    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
