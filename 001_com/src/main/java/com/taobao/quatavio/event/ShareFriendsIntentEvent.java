/*
 * Wraps any IShareEvent together with an int type. Callers read the payload back through a getter
 * that casts it to the matching concrete class.
 */
package com.taobao.quatavio.event;

/**
 * 分享到云旺事件
 */
public class ShareFriendsIntentEvent {

    public int type;
    public IShareEvent shareDataInfo;



    public ShareFriendsIntentEvent(IShareEvent iShareEvent, int type){
        this.type = type;
        this.shareDataInfo = iShareEvent;
    }
    /**
     * 分享聊天记录
     */
    public ShareChatRecordEvent getShareChatRecordEvent(){

        // Throws ClassCastException if the stored payload is a different IShareEvent, and returns
        // null for a null payload.
        return (ShareChatRecordEvent) shareDataInfo;
    }
    /**
     * 分享群组二维码
     */
    public ShareGroupQrcodeIntentEvent getShareGroupQrcodeIntentEvent(){

        // Follows the same cast rule, for the group QR code payload.
        return (ShareGroupQrcodeIntentEvent) shareDataInfo;
    }
}
