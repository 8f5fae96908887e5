/*
 * Adapts a group member to the IShareFriendsModel share list, with model type 2 and sequence id 0.
 * The share id is groupId, and the link slot carries toUserId rather than a url. getTag turns the
 * member's role or extension info into a display label.
 */
package com.taobao.quatavio.conversation.model;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.fragment.adapter.IShareFriendsModel;

import java.util.Map;
import java.util.Objects;

public class GroupMemberModel extends IShareFriendsModel {
    public String pic;
    public String title;
    public Map<String,String> extInfo;
    public String groupId;
    public String targetId;
    public String targetType;
    public String groupRole;

    public String toUserId;
    public String accountType;


    @Override
    public int getShareModelType() {
        return 2;
    }

    @Override
    public String getTag() {
        if (Objects.equals(groupRole,"2")){
            return "群主";
        }else if (Objects.equals(groupRole,"4")){
            return "超级管理员";
        }else if (Objects.equals(groupRole,"1")){
            return "管理员";
        }else {
            if (extInfo != null && extInfo.containsKey("amp_tag")){
                try {
                    return JSON.parseObject(extInfo.get("amp_tag")).getString("name");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return null;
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
        return toUserId;
    }

    @Override
    public String getBizType() {
        return "";
    }
}
