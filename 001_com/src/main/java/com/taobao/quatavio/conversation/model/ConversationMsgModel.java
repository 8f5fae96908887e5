/*
 * One conversation row: display texts, time, unread count, type and peer target, plus store,
 * guider and rights fields. equals and hashCode cover only the core row fields. getConverationId
 * builds an id scoped to the logged-in user from the user and the target.
 */
package com.taobao.quatavio.conversation.model;

import android.text.TextUtils;

import com.taobao.quatavio.model.PersonalModel;

import java.util.List;
import java.util.Objects;

public class ConversationMsgModel {
    public String pic;
    public String title;
    public String subTitle;
    public long time;
    public int unReadCount;
    public boolean isShield;
    // IMessageType 下的常量
    public int msgType;
    // 消息对象
    public MJTarget target;
    public int position; // 0:普通会话;1:置顶会话
    public String bizType;
    // 本地会话编码
    public String ccode;

    public String storeName;
    public int vvipLogoRes;

    public String guiderStatusExtMsg;
    public List<String> guiderStatusHighlights;
    public boolean inWorking;
    public double addPounds;
    public double rate;
    public String rightsId;
    public String targetUrl;
    public List<String> highlights;

    public String displayString;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConversationMsgModel that = (ConversationMsgModel) o;
        return msgType == that.msgType &&
                time == that.time &&
                unReadCount == that.unReadCount &&
                isShield == that.isShield &&
                position == that.position &&
                Objects.equals(pic, that.pic) &&
                Objects.equals(title, that.title) &&
                Objects.equals(subTitle, that.subTitle) &&
                Objects.equals(target, that.target) &&
                Objects.equals(bizType, that.bizType) &&
                Objects.equals(ccode, that.ccode);
    }

    /**
     * Example: user id "100" and targetId "200" give "100_200"; a null target or an empty targetId
     * gives "".
     */
    public String getConverationId(){
        if (target != null && !TextUtils.isEmpty(target.targetId)){
            return PersonalModel.getInstance().getTbUserId() + "_" + target.targetId;
        }
        return "";
    }

    @Override
    public int hashCode() {
        return Objects.hash(msgType, pic, title, time, subTitle, unReadCount, isShield, target, bizType, position, ccode);
    }
}
