/* Stand-in for the security SDK's scan engine (com.ali.money.shield.mssdk.core.VirusScanEngine): a plain engine with no local scanner; init only marks it ready. See README. */
package com.ali.money.shield.mssdk.core;

import android.content.Context;

import com.ali.money.shield.mssdk.api.IInitCallBack;

import java.util.Map;

public class VirusScanEngine {
    private static VirusScanEngine instance;
    private static volatile boolean inited;

    private VirusScanEngine() {
    }

    public static synchronized VirusScanEngine getInstance(Context context) {
        if (instance == null) {
            instance = new VirusScanEngine();
        }
        return instance;
    }

    public static boolean isInited() {
        return inited;
    }

    /** Marks the engine ready and tells the callback; a second init only says it was done before. */
    public void init(Map<String, Object> params, IInitCallBack callBack) {
        if (inited) {
            if (callBack != null) {
                callBack.alReadyInited();
            }
            return;
        }
        if (callBack != null) {
            callBack.onPreInited();
        }
        inited = true;
        if (callBack != null) {
            callBack.onInited();
        }
    }
}
