package com.quanoto.android.miaojie_live_bundle.model;

/**
 * Nick and avatar that travel with each barrage message of a user (as JSON in the user extension).
 */
public class BarrageUserExtension {
    private String userNick;
    private String userAvatar;

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
