/*
 * Reads a single flag from a JSON asset at construction: whether extension shapes show on every
 * floor. The flag defaults to true.
 */
package com.taobao.indoor2d_mjex.render;

import android.content.Context;

import com.autonavi.indoor2d.sdk.util.AssetsManager;

import org.json.JSONObject;

public class IndoorExtRenderConfig {

    private boolean mIsRenderAllFloor;
    private Context mContext;

    public IndoorExtRenderConfig(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        initDefault();
        String configFile = "indoor/config.txt";
        String curData = AssetsManager.getStringFromAssetsFile(mContext, configFile);
        // A missing key keeps true through optBoolean, and any failure to read or parse the JSON
        // is caught, which leaves the default set by initDefault.
        try {
            JSONObject jsonObject = new JSONObject(curData);
            mIsRenderAllFloor = jsonObject.optBoolean("showExtRenderAllFloor", true);

        } catch (Exception e) {

        }
    }

    private void initDefault() {
        mIsRenderAllFloor = true;
    }

    public boolean isRenderAllFloor() {
        return mIsRenderAllFloor;
    }

}
