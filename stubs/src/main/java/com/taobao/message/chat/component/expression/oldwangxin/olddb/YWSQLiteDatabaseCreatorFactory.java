/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

/** The creator of old expression databases (none until set). */
public class YWSQLiteDatabaseCreatorFactory {
    private static final YWSQLiteDatabaseCreatorFactory INSTANCE = new YWSQLiteDatabaseCreatorFactory();

    private volatile IYWSQLiteDatabaseCreator creator;

    public static YWSQLiteDatabaseCreatorFactory getInstance() {
        return INSTANCE;
    }

    public IYWSQLiteDatabaseCreator getYWSQLiteDatabaseCreator() {
        return creator;
    }

    public void setYWSQLiteDatabaseCreator(IYWSQLiteDatabaseCreator creator) {
        this.creator = creator;
    }
}
