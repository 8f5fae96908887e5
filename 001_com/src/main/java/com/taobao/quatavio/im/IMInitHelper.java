package com.taobao.quatavio.im;

import com.taobao.quatavio.application.CommonApplication;

/** Starts the chat SDK again when a login finds it not started. */
public final class IMInitHelper {

    private IMInitHelper() {
    }

    /** Runs {@link IMLoginHelper#initSDK_Sample} with the app's application, once there is one. */
    public static void initSDK() {
        if (CommonApplication.sApp != null) {
            IMLoginHelper.getInstance().initSDK_Sample(CommonApplication.sApp);
        }
    }
}
