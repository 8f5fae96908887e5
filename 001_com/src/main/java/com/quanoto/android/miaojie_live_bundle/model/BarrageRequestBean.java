/*
 * Mutable holder of nine text fields that can be filled through the full constructor or field by
 * field through setters. Nothing here checks or joins the values.
 */
package com.quanoto.android.miaojie_live_bundle.model;

/**
 * What the barrage (live message) login needs: the user, the anchor avatar shown with the user, the group signature and the message application.
 */
public class BarrageRequestBean {
    private String userId;
    private String nickName;
    private String anchorAvatar;
    private String nonce;
    /**
     * Kept as text like every field here, so no number format is enforced.
     */
    private String timestamp;
    private String role;
    /**
     * The snake-case name carries into its accessors, getApp_token and setApp_token.
     */
    private String app_token;
    private String appId;
    private String appSign;

    /**
     * Leaves every field null, so the object can be filled through the setters.
     */
    public BarrageRequestBean() {
    }

    /**
     * Takes the fields in declaration order; since all nine are strings, arguments passed in the
     * wrong order still compile and are stored silently.
     */
    public BarrageRequestBean(String userId, String nickName, String anchorAvatar, String nonce, String timestamp, String role, String app_token, String appId, String appSign) {
        this.userId = userId;
        this.nickName = nickName;
        this.anchorAvatar = anchorAvatar;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.role = role;
        this.app_token = app_token;
        this.appId = appId;
        this.appSign = appSign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }
}
