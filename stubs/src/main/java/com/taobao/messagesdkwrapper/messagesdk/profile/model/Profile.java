/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.HashMap;
import java.util.Map;

/** A user's profile. */
public class Profile extends BaseProfile {
    private String bizType;
    private String nick;
    private String gender;
    private long modifyTime;
    private long serverTime;
    private Map<String, Object> extInfo = new HashMap<>();

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo == null ? new HashMap<>() : extInfo;
    }

    public void setExtInfoValue(String key, Object value) {
        extInfo.put(key, value);
    }
}
