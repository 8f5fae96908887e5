/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.database.Cursor;

/** An old expression database of a user. */
public interface IYWSQLiteDatabase {
    Cursor rawQuery(String sql, String[] selectionArgs);

    void execSQL(String sql);

    void closeDB();
}
