/*
 * A data holder for an unread count, a tag id, two titles, a message id and a mall id. The fields
 * have no access modifier, so classes in this package can read them directly. They are filled only
 * through the full constructor and otherwise show up only in toString.
 */
package com.taobao.shoppingstreets.eventbus;

public class FangleNewMsgEvent {
    int unReadMsgCount;
    int tagId;
    String feedTitle;
    String platTitle;
    int msgId;
    long mallId;

    /**
     * Leaves every number at zero and both titles null.
     */
    public FangleNewMsgEvent() {
    }

    public FangleNewMsgEvent(int unReadMsgCount, int tagId, String feedTitle, String platTitle, int msgId, long mallId) {
        this.unReadMsgCount = unReadMsgCount;
        this.tagId = tagId;
        this.feedTitle = feedTitle;
        this.platTitle = platTitle;
        this.msgId = msgId;
        this.mallId = mallId;
    }

    @Override
    public String toString() {
        // Titles are wrapped in single quotes, so a null title prints as 'null'.
        return "FangleNewMsgEvent{" +
                "unReadMsgCount=" + unReadMsgCount +
                ", tagId=" + tagId +
                ", feedTitle='" + feedTitle + '\'' +
                ", platTitle='" + platTitle + '\'' +
                ", msgId=" + msgId +
                ", mallId=" + mallId +
                '}';
    }
}
