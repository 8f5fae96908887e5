/*
 * Static lookups that supply the identity values request models need. The app key comes from
 * environment config, the user and session ids from the current login state, and the service id
 * and app name are fixed strings. Login values are read on each call, not cached, so each request
 * carries the session current when it is built.
 */
package com.taobao.quatavio.member_code;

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
        // holds static method
    }

    static String getAppKey() {
        return CommonUtil.getEnvValue(ApiEnvEnum.APPKEY,null);
    }

    static String getHavanaId() {
        if (WXEnvironment.isApkDebugable()) {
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

    /**
     * Used as the push device id in auth, code generation and preCheck requests.
     */
    static String getAlipayACCSServiceId() {
        return "mjInsidePay";
    }

    /**
     * Sent as the app name in queryPay requests.
     */
    static String getAppName() {
        return "tb";
    }

}
