/*
 * Wraps one LiveReplayData with two string fields, async and success; both are text, so checks on
 * them compare strings, and data stays null until set.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class LiveReplayResult {

    private String async;
    private LiveReplayData data;
    private String success;

    public String getAsync() {
        return async;
    }

    public void setAsync(String async) {
        this.async = async;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public LiveReplayData getData() {
        return data;
    }

    public void setData(LiveReplayData data) {
        this.data = data;
    }
}
