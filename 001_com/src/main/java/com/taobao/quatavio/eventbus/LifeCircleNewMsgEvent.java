/*
 * Holds an unread message count set at construction. The package-private field is exposed
 * read-only through getUnReadMsgCount.
 */
package com.taobao.quatavio.eventbus;

public class LifeCircleNewMsgEvent {

    int unReadMsgCount;

    public LifeCircleNewMsgEvent(int unReadMsgCount) {

        this.unReadMsgCount = unReadMsgCount;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

}
