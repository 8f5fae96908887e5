/* Stand-in for the device security SDK (com.taobao.dp.DeviceSecuritySDK): there is no security library here, so its start fails and it has no token. See README. */
package com.taobao.dp;

import android.content.Context;

public class DeviceSecuritySDK {
    /** The result code of a start that could not load the security library. */
    public static final int ERROR_NO_LIBRARY = -1;

    private static DeviceSecuritySDK instance;

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSecuritySDK();
        }
        return instance;
    }

    public int initSync(String appKey, int envMode, Object listener) {
        return ERROR_NO_LIBRARY;
    }

    public String getSecurityToken() {
        return null;
    }
}
