package com.quanoto.android.miaojie_im_bundle.model;

/**
 * One section of the system messages at the top of the conversation list (activity, system,
 * likes, follows): its type, last text, time and unread count.
 */
public class SystemMsg {
    private int msgType;
    private String content;
    private long date;
    private int unReadCount;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
