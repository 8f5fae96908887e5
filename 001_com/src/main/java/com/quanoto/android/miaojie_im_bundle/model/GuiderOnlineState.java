package com.quanoto.android.miaojie_im_bundle.model;

/** A shopping guide's online state, as the state query answers it for each guide. */
public class GuiderOnlineState {
    private long userId;
    private String status;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
