/*
 * Row data for one system conversation entry: title, subtitle, unread count, time text, message
 * type, icon value and jump URL. The values are held in public fields that also have getters and
 * setters.
 */
package com.quanoto.android.miaojie_im_bundle.model;

public class SystemConversationInfo {
    public String title;
    public String subTitle;
    /**
     * A plain int with no range check; any value passed to the constructor or to setUnReadCount is
     * stored as given.
     */
    public int unReadCount;
    public String time;
    public int msgType;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int iconRes;
    public String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The only constructor needs every value except jumpUrl, which stays null until setJumpUrl is
     * called. Arguments come in the order title, subTitle, unReadCount, time, msgType, iconRes and
     * are assigned by name, so this order differs from the field order.
     */
    public SystemConversationInfo(String title, String subTitle, int unReadCount, String time, int msgType, int iconRes) {
        this.title = title;
        this.unReadCount = unReadCount;
        this.subTitle = subTitle;
        this.time = time;
        this.msgType = msgType;
        this.iconRes = iconRes;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
