/*
 * Gathers SDK and API identification for the "sdk" log entry and emits nine values, the last two
 * always "-". Callers do not set the DRM version; format looks it up from the global context each
 * time it runs and overwrites drmVersion with the result.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.content.Context;

import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.helper.GlobalHelper;

/**
 * //sdk
 */

public class LogFieldSDK extends LogField {
    public String sdkPlatform;
    public String sdkType;
    public String sdkVersion; //版本号
    public String sdkInnerVersion;  //内部版本号
    public String apiName;  //接口名称
    public String apiVersion;   //接口版本
    public String drmVersion;   //DRM版本

    public LogFieldSDK() {
        super("sdk");
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String format() {
        Context context = GlobalHelper.getInstance().getContext();
        // Without a global context the DRM lookup is skipped and "-" is recorded instead.
        if (context == null) {
            drmVersion = "-";
        } else {
            drmVersion = DrmManager.getInstance(context).getVersion();

        }
        return format(sdkPlatform, sdkType, sdkVersion, sdkInnerVersion, apiName, apiVersion, drmVersion, "-", "-");
    }

    public String getApiName() {

        // Passes apiName through the inherited getValue instead of returning the raw field.
        return getValue(apiName);
    }

    @Override
    public String getDefault() {
        // Nine matches the number of values passed to format above.
        return getDefault(9);
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setSdkInnerVersion(String sdkInnerVersion) {
        this.sdkInnerVersion = sdkInnerVersion;
    }

    public void setSdkPlatform(String sdkPlatform) {
        this.sdkPlatform = sdkPlatform;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

}
