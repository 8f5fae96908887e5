/*
 * Adapts a group conversation to the IShareFriendsModel share list. The image, title and id come
 * from pic, title and groupId; the model type is 2, the sequence id is 0 and the tag is the
 * superclass default.
 */
package com.taobao.quatavio.conversation.model;

import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;
import com.taobao.quatavio.service.router.IMRouter;

public class GroupConversationMsgModel extends IShareFriendsModel {
    public String groupId;
    public String pic;
    public String title;
    public MJTarget owner;

    public String bizType;
    public String targetType;

    @Override
    public int getShareModelType() {
        return 2;
    }

    @Override
    public String getTag() {

        return super.getTag();
    }

    @Override
    public long getShareSeqId() {
        return 0;
    }

    @Override
    public String getShareImageUrl() {
        return pic;
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getShareId() {
        return groupId;
    }

    @Override
    public String getLinkToUrl() {
        return IMRouter.getUrlString(groupId,targetType,bizType,null);
    }

    @Override
    public String getBizType() {
        return bizType;
    }
}
