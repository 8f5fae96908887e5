/*
 * Carries a group chat id and a biz type. The constructor takes the id first, which is the reverse
 * of the field order.
 */
package com.taobao.quatavio.event;

/**
 * 分享群组二维码的事件
 */
public class ShareGroupQrcodeIntentEvent implements IShareEvent {

    public String bizType;//群组的类型
    public String groupChatId;//群组的id

    public ShareGroupQrcodeIntentEvent(String groupChatId, String bizType){
        this.bizType = bizType;
        this.groupChatId = groupChatId;
    }

}
