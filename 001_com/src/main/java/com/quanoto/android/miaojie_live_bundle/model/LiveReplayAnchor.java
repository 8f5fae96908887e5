/*
 * Holds a replay's anchor as a plain mutable bean: the getters and setters read and write the five
 * fields without any checks, and each field stays null until it is set.
 */
package com.quanoto.android.miaojie_live_bundle.model;

/**
 * The anchor of a replay: user id, nick, avatar, the counter (shop) and its brand.
 */
public class LiveReplayAnchor {
    private String userId;
    private String anchorNick;
    private String anchorAvatar;
    /**
     * Counter and brand are nested model objects, and the setters store the reference passed in,
     * so later changes to that object show through this anchor.
     */
    private LiveReplayCounter counter;
    private LiveReplayBrand brand;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAnchorNick() {
        return anchorNick;
    }

    public void setAnchorNick(String anchorNick) {
        this.anchorNick = anchorNick;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public LiveReplayCounter getCounter() {
        return counter;
    }

    public void setCounter(LiveReplayCounter counter) {
        this.counter = counter;
    }

    public LiveReplayBrand getBrand() {
        return brand;
    }

    public void setBrand(LiveReplayBrand brand) {
        this.brand = brand;
    }
}
