/*
 * Carries an unread message count that is set at construction and read through the getter or the
 * field.
 */
package com.taobao.shoppingstreets.eventbus;

public class LifeCircleNewMsgEvent {

    public int unReadMsgCount;

    public LifeCircleNewMsgEvent(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }


}
