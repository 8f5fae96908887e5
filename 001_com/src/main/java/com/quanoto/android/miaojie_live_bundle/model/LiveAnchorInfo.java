/*
 * Serializable holder of the anchor's id, nick and avatar texts plus two nested objects, the
 * counter and the brand, all set through setters.
 */
package com.quanoto.android.miaojie_live_bundle.model;

import java.io.Serializable;

/**
 * The anchor of a live room: user id, nick, avatar, the counter (shop) and its brand.
 */
public class LiveAnchorInfo implements Serializable {
    private String userId;
    private String anchorNick;
    private String anchorAvatar;
    /**
     * Java serialization fails on a non-null field whose type is not serializable, so
     * LiveAnchorCounter and LiveReplayBrand must be serializable when this object is serialized.
     */
    private LiveAnchorCounter counter;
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

    public LiveAnchorCounter getCounter() {
        return counter;
    }

    public void setCounter(LiveAnchorCounter counter) {
        this.counter = counter;
    }

    public LiveReplayBrand getBrand() {
        return brand;
    }

    public void setBrand(LiveReplayBrand brand) {
        this.brand = brand;
    }
}
