/*
 * Holds business configuration as one JSON object and hands out named sections of it; fetchConfig
 * only calls start with an empty object, and start, success and failure have empty bodies.
 */
package com.taobao.taopai.business.bizrouter;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.IFetchConfigListener;

import org.json.JSONObject;

public final class TPConfiguration implements IFetchConfigListener<JSONObject> {

    private JSONObject mData;

    public TPConfiguration() {
    }

    public void fetchConfig() {
        start(new JSONObject());
    }

    /**
     * Never returns null: a missing mData or a lookup that throws because the key is absent yields
     * a new empty JSONObject.
     */
    public JSONObject getConfig(@NonNull String configName) {
        try {
            if (mData != null) {
                if (mData.getJSONObject(configName) != null) {
                    return mData.getJSONObject(configName);
                }
            }
        } catch (Exception ignored) {
        }
        return new JSONObject();
    }

    @Override
    public void start(JSONObject t) {
    }

    @Override
    public void success(JSONObject data) {
    }

    @Override
    public void failure(JSONObject data) {
    }
}
