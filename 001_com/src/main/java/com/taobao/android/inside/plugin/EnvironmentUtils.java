/*
 * Static helpers that supply the identity values attached to inside-payment requests: the app key
 * from the environment config, the user id and session id from the login SDK, the device id, plus
 * two fixed strings for the ACCS service id and the app name.
 */
package com.taobao.android.inside.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.login4android.Login;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXLogUtils;
import com.ut.device.UTDevice;

class EnvironmentUtils {

    private static final String TAG = "EnvironmentUtils";

    private EnvironmentUtils() {
    }

    static String getAppKey() {
        return CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
    }

    static String getHavanaId() {
        if (WXEnvironment.isApkDebugable()) {
            // In debuggable builds the login SDK is queried twice, once for the log line and once
            // for the return value.
            WXLogUtils.d(TAG, "havanaId:" + Login.getUserId());
        }

        return Login.getUserId();
    }

    static String getSID() {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "sid:" + Login.getSid());
        }

        return Login.getSid();
    }

    @Deprecated
    static String getUtdid(@NonNull Context context) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "utdid:" + UTDevice.getUtdid(context));
        }
        return UTDevice.getUtdid(context);
    }

    static String getAlipayACCSServiceId() {
        return "mjInsidePay";
    }

    static String getAppName() {
        return "tb";
    }
}
