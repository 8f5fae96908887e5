/*
 * Packs a resource type, a timestamp and a name into a Parcel and hands it to
 * IAwareSdkCore.handleEvent, with the event code chosen by the two public report methods.
 */
package com.huawei.emui.hiexperience.iaware.sdk;

import android.os.Parcel;
import android.rms.iaware.IAwareSdkCore;

/**
 * IAwareSdk definition
 */
public class IAwareSdk {
    /**
     * event definition for sync report
     */
    private static final int EVENT_SYNC = 1;

    private static final int EVENT_ACQUIRE = 1;

    /**
     * event base definition
     */
    private static final int EVENT_BASE = 10000;

    private static final int EVENT_RELEASE = EVENT_BASE + 1;

    /**
     * event definition for async report
     */
    private static final int EVENT_ASYNC = EVENT_BASE + 1;

    /**
     * event mask definition
     */
    private static final int EVENT_MASK = 0x00FFFFFF;

    private static void sendEvent(int resType, String rtgName, boolean async) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        // Written in a fixed order (int, long millis, string) that the reading side must follow.
        data.writeInt(resType);
        data.writeLong(System.currentTimeMillis());
        data.writeString(rtgName);
        // Sync reports use code 1 and async ones 10000 + 1 = 10001; resType is passed both inside
        // the parcel and as a separate argument.
        int event = EVENT_SYNC;
        if (async) {
            event = EVENT_ASYNC;
        }

        IAwareSdkCore.handleEvent(event, data, reply, resType);
        // Both parcels come from the Parcel.obtain pool and are returned to it once handleEvent
        // has returned.
        reply.recycle();
        data.recycle();
    }

    public static void reportEvent(int resType, String rtgName, long timeout) {
        sendEvent(resType, rtgName, false);
    }

    public static void reportEventAsync(int resType, String rtgName, long timeout) {
        sendEvent(resType, rtgName, true);
    }
}
