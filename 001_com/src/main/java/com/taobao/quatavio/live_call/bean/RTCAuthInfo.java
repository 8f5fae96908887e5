/*
 * Serializable holder for the values needed to authenticate into an RTC channel: app and user ids,
 * token, timestamp, role, nonce, a nested username/password pair, the gslb array, conference id,
 * key, original data and channel. Every value is reachable both as a public field and through a
 * getter/setter pair, and the nested type follows the same pattern.
 */
package com.taobao.quatavio.live_call.bean;

import java.io.Serializable;

/**
 * Java serialization requires every non-transient field type to be serializable too, which is why
 * the nested type also implements Serializable; adding a field of a non-serializable type would
 * make writing an instance throw NotSerializableException.
 */
public class RTCAuthInfo implements Serializable {
    public String appid;
    public String userid;
    public String token;
    public long timestamp;
    public String role;
    public String nonce;
    public RTCAuthInfo_Data_Turn turn;
    public String[] gslb;
    public String ConferenceId;
    public String key;
    public String originalData;

    public String channel;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public RTCAuthInfo_Data_Turn getTurn() {
        return turn;
    }

    public void setTurn(RTCAuthInfo_Data_Turn turn) {
        this.turn = turn;
    }

    /**
     * Returns the stored array itself, so a caller that edits its elements changes this object as
     * well.
     */
    public String[] getGslb() {
        return gslb;
    }

    public void setGslb(String[] gslb) {
        this.gslb = gslb;
    }

    public String getConferenceId() {
        return ConferenceId;
    }

    /**
     * The field name differs from the parameter only in case, so no this. qualifier is needed
     * here.
     */
    public void setConferenceId(String conferenceId) {
        ConferenceId = conferenceId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public static class RTCAuthInfo_Data_Turn implements Serializable {
        public String username;
        public String password;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
