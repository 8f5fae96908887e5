/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.database.Cursor;

public class IYWSQLiteDatabase {

    public Cursor rawQuery(String s, String[] stringArray) {
        return null;
    }

    public void closeDB() {
    }
}
