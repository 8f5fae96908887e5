/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.content.Context;

public class IYWSQLiteDatabaseCreator {

    public IYWSQLiteDatabase createYWSQLiteDatabase(Context context, String s, int i, DatabaseCreateNotify databaseCreateNotify) {
        return null;
    }
}
