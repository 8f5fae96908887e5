/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.hardwarepay.old;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** Fingerprint / hardware pay (plain: no such device service here). */
public final class MspHardwarePayUtil {
    private static final MspHardwarePayUtil INSTANCE = new MspHardwarePayUtil();

    public static MspHardwarePayUtil getInstance() {
        return INSTANCE;
    }

    public void initHardwarePay(Context context, int bizId, JSONObject params) {
    }
}
