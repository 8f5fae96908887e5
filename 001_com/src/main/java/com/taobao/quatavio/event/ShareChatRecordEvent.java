/*
 * Carries the goods to share and a target group id. It implements IShareEvent so it can be wrapped
 * by ShareFriendsIntentEvent.
 */
package com.taobao.quatavio.event;

import com.taobao.message.datasdk.facade.message.param.ShareGoodsParam;

/**
 * 分享聊天记录事件
 * 使用消息SDK分享卡片event
 */
public class ShareChatRecordEvent implements IShareEvent {

    public ShareGoodsParam shareGoods;// 分享的商品
    public String groupId;// 群id

    public ShareChatRecordEvent(ShareGoodsParam shareGoods, String groupId){
        this.shareGoods = shareGoods;
        this.groupId = groupId;
    }
}
