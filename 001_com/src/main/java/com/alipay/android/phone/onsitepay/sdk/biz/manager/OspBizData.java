/*
 * Mutable holder for settings the host supplies, read through OspManager's single instance:
 * product id, SDK mode, app key, push key, network app id and a debug switch. Nothing here
 * validates values when they are set; callers use checkValid to test the three required ones.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.manager;

import android.text.TextUtils;

public class OspBizData {
    private String insideProductId;
    private String insideModel; // osp SDK模式

    private String appKey;
    private String insidePushKey;
    private boolean isDebugMode = false;
    private String networkAppId;

    /**
     * 校验业务数据是否有效
     *
     * @return 数据是否有效
     */
    public boolean checkValid() {
        // Only product id, mode and app key are required, and a null counts the same as an empty
        // string. Push key, network app id and the debug flag are never checked, so an object
        // missing only those still passes.
        return !TextUtils.isEmpty(insideProductId) && !TextUtils.isEmpty(insideModel) && !TextUtils.isEmpty(appKey);
    }

    public String getInsideProductId() {
        return insideProductId;
    }

    public void setInsideProductId(String insideProductId) {
        this.insideProductId = insideProductId;
    }

    public String getInsideModel() {
        return insideModel;
    }

    public void setInsideModel(String insideModel) {
        this.insideModel = insideModel;
    }

    public void setNetworkAppId(String appId){
        this.networkAppId = appId;
    }

    public String getNetworkAppId(){
        return networkAppId;
    }

    public String getInsidePushKey() {
        return insidePushKey;
    }

    public void setInsidePushKey(String pushKey) {
        insidePushKey = pushKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String key) {
        this.appKey = key;
    }

    public boolean isDebugMode(){
       return isDebugMode;
    }

    public void setIsDebugMode(boolean isDebug){
        this.isDebugMode = isDebug;
    }
}
