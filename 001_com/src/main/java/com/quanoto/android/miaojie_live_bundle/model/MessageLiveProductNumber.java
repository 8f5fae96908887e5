/*
 * Links a live id to an int total; because the total is a primitive, it reads 0 rather than null
 * when never set.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class MessageLiveProductNumber {
    private String liveId;
    private int total;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
