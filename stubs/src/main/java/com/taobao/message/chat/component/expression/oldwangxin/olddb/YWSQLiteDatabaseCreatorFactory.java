/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

public class YWSQLiteDatabaseCreatorFactory {

    private static final YWSQLiteDatabaseCreatorFactory INSTANCE = new YWSQLiteDatabaseCreatorFactory();

    public static YWSQLiteDatabaseCreatorFactory getInstance() {
        return INSTANCE;
    }
}
