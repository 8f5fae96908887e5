package com.quanoto.android.android4login.model;

/**
 * The session the member login apis answer: its id, sent back as the user token, and when it
 * expires (epoch milliseconds).
 */
public class AccountSessionModel {

    private String sessionId;
    private long expireTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
