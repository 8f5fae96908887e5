package com.taobao.quatavio.model;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.eventbus.NaviTabEvent;

import de.greenrobot.event.EventBus;

/**
 * Shared holder of unread counts for the main tab badges. Every setter posts a NaviTabEvent so the
 * tab UI redraws.
 */
public class MainMiaoTabPointManager {

    private int freshMessageCount;
    private int miaoMessageCount;
    private int wokspaceMessageCount;
    private int activityMessageCount;
    private boolean hasSystemMessage;
    private int sysMsgUnReadCount;

    private static MainMiaoTabPointManager manager;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static MainMiaoTabPointManager getIntance() {
        if (manager == null) {
            manager = new MainMiaoTabPointManager();
        }
        return manager;
    }

    /**
     * Resets every count but posts no event, so the tab UI keeps its old badges until the next
     * setter or sendTabUIMessage.
     */
    public void clearAll(){
        freshMessageCount = 0;
        miaoMessageCount = 0;
        wokspaceMessageCount = 0;
        activityMessageCount = 0;
        sysMsgUnReadCount = 0;
        hasSystemMessage = false;
        thumbsUpMsgUnReadCount = 0;
        followMsgUnReadCount = 0;
    }

    public int getFreshMessageCount() {
        return freshMessageCount;
    }

    public void setFreshMessageCount(int freshMessageCount) {
        this.freshMessageCount = freshMessageCount;
        sendTabUIMessage();
    }

    public int getMiaoMessageCount() {
        return miaoMessageCount;
    }

    public void setMiaoMessageCount(int miaoMessageCount) {
        this.miaoMessageCount = miaoMessageCount;
        sendTabUIMessage();
    }

    public int getActivityMessageCount() {
        return activityMessageCount;
    }

    public void setActivityMessageCount(int activityMessageCount) {
        this.activityMessageCount = activityMessageCount;
        sendTabUIMessage();
    }

    public int getSysMsgUnReadCount() {
        return sysMsgUnReadCount;
    }

    public void setSysMsgUnReadCount(int sysMsgUnReadCount) {
        this.sysMsgUnReadCount = sysMsgUnReadCount;
        sendTabUIMessage();
    }


    public boolean getHasSystemMessage(){
        return hasSystemMessage;
    }
    public void setHasSystemMessage(boolean hasSystemMessage){
        this.hasSystemMessage = hasSystemMessage;
        sendTabUIMessage();
    }
    public void setWorkSpaceMessageCount(int wokspaceMessageCount) {
        this.wokspaceMessageCount = wokspaceMessageCount;
        sendTabUIMessage();
        // The workspace count also goes to H5 as SellerMessage JSON, with action "sellerMsgCount"
        // and data.count set to the count.
        sendH5Message(wokspaceMessageCount);
    }

    private void sendH5Message(int wokspaceMessageCount) {
        SellerMessage sellerMessage = new SellerMessage(wokspaceMessageCount);
        EventBus.getDefault().post(new H5MsgEvent(JSON.toJSONString(sellerMessage)));
    }

    public int getWorkSpaceMessageCount() {
        return wokspaceMessageCount;
    }

    public void sendTabUIMessage() {
        NaviTabEvent tabEvent = new NaviTabEvent();
        EventBus.getDefault().post(tabEvent);

    }

    /**
     * Ignores the workspace count and hasSystemMessage. It is true only when fresh + miao + system
     * unread + activity is above 0; for example 0+2+0+0 gives true.
     */
    public boolean hasPoint() {
        if (getFreshMessageCount() + getMiaoMessageCount() +  getSysMsgUnReadCount() + getActivityMessageCount() > 0) {
            return true;
        }
        return false;
    }

    /****************** 消息中心各类消息 ********************/
    private int thumbsUpMsgUnReadCount;
    private int followMsgUnReadCount;
    private String actiMsg;
    private long actiMsgDate;
    private String sysMsg;
    private long sysMsgDate;
    private String thumbsUpMsg;
    private long thumbsUpMsgDate;
    private String followMsg;
    private long followMsgDate;

    /** Unread activity messages (the same count as {@link #getActivityMessageCount()}). */
    public int getActivityMsgUnReadCount() {
        return activityMessageCount;
    }

    public int getThumbsUpMsgUnReadCount() {
        return thumbsUpMsgUnReadCount;
    }

    public void setThumbsUpMsgUnReadCount(int count) {
        this.thumbsUpMsgUnReadCount = count;
        sendTabUIMessage();
    }

    public int getFollowMsgUnReadCount() {
        return followMsgUnReadCount;
    }

    public void setFollowMsgUnReadCount(int count) {
        this.followMsgUnReadCount = count;
        sendTabUIMessage();
    }

    /** The text of the newest activity message, null if none. */
    public String getActiMsg() {
        return actiMsg;
    }

    /** When the newest activity message came (milliseconds), 0 if none. */
    public long getActiMsgDate() {
        return actiMsgDate;
    }

    public void setActiMsg(String msg, long date) {
        this.actiMsg = msg;
        this.actiMsgDate = date;
    }

    public String getSysMsg() {
        return sysMsg;
    }

    public long getSysMsgDate() {
        return sysMsgDate;
    }

    public void setSysMsg(String msg, long date) {
        this.sysMsg = msg;
        this.sysMsgDate = date;
    }

    public String getThumbsUpMsg() {
        return thumbsUpMsg;
    }

    public long getThumbsUpMsgDate() {
        return thumbsUpMsgDate;
    }

    public void setThumbsUpMsg(String msg, long date) {
        this.thumbsUpMsg = msg;
        this.thumbsUpMsgDate = date;
    }

    public String getFollowMsg() {
        return followMsg;
    }

    public long getFollowMsgDate() {
        return followMsgDate;
    }

    public void setFollowMsg(String msg, long date) {
        this.followMsg = msg;
        this.followMsgDate = date;
    }

    /** All unread messages: chats, system, activity, likes and new followers. */
    public int getUnReadMsgCount() {
        return miaoMessageCount + sysMsgUnReadCount + activityMessageCount + thumbsUpMsgUnReadCount
                + followMsgUnReadCount;
    }

    /** The same as {@link #getUnReadMsgCount()}. */
    public int getTotalMsgCount() {
        return getUnReadMsgCount();
    }
}
