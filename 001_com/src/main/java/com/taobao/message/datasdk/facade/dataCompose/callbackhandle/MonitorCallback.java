package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

/**
 * Names shared by the data layer's callback checks.
 */
public final class MonitorCallback {

    /** The log tag of the callback checks. */
    public static final String TAG = "MonitorCallback";

    private MonitorCallback() {
    }
}
