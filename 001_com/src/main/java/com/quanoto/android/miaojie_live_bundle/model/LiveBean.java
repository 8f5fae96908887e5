package com.quanoto.android.miaojie_live_bundle.model;

/** Answer of starting a live: whether it succeeded and the live room in "data". */
public class LiveBean {
    private boolean success;
    private LiveInfo data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public LiveInfo getData() {
        return data;
    }

    public void setData(LiveInfo data) {
        this.data = data;
    }
}
