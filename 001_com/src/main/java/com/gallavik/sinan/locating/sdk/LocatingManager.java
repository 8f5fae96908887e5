/*
 * Holds one shared manager that initialises JniWrapper with the configured server URL. It records
 * a poiId and has LocatingLibrary fetch that library at DOWNLOAD_USE. It then starts and stops
 * locating through JniWrapper with the current context and handler, so setPoiId should come before
 * start2.
 */
package com.gallavik.sinan.locating.sdk;

import android.content.Context;
import android.os.Handler;

import com.gallavik.sinan.locating.lib.DownloadInfo;
import com.gallavik.sinan.locating.lib.JniWrapper;

public class LocatingManager {

    public final static String TAG = "LocatingManager";

    public enum LocatingMethod {
        WIFI,
        BLE,
        FUSION_WIFI_BLE
    }

    public enum ErrorCode {
        NoError,
        InstanceDestroyed,
        WIFINotEnabled,
        BLENotEnabled,
        PEDNotEnabled
    }

    public static LocatingManager instance;
    public Context context;
    public Handler handler;
    public String poiId;
    public LocatingLibrary library;

    public LocatingMethod locatingMethod;

    public LocatingManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        // These calls run only when the first instance is built. The server URL is read at that
        // moment, so a later setServerUrl reaches start2 but not init.
        JniWrapper.initStatic(this.context);
        JniWrapper.getInstance().init(LocatingConfig.getInstance().getServerUrl());
    }

    public static LocatingManager getInstance(Context context, Handler handler) {

        if (LocatingManager.instance == null) {
            LocatingManager.instance = new LocatingManager(context, handler);
        }
        else {
            // Later calls swap the handler and context that the next start2 and stop2 use.
            LocatingManager.instance.handler = handler;
            LocatingManager.instance.context = context;
        }

        return LocatingManager.instance;
    }

    public void stop2() {
        JniWrapper.getInstance().stop(context);
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;

        // A poiId that was preloaded at DOWNLOAD_PRE is raised to DOWNLOAD_USE and requested
        // again.
        LocatingLibrary.getInstance(this.context).requestLibrary(this.poiId, DownloadInfo.DownloadPriorityType.DOWNLOAD_USE);
    }

    // 指定室内定位算法
    //
    public void setLocatingMethod(LocatingMethod method) {

        this.locatingMethod = method;
    }

    public ErrorCode start2() {
        String serverUrl = LocatingConfig.getInstance().getServerUrl();
        // Passes the last poiId set, which is null if setPoiId was never called. NoError is
        // returned whatever start does.
        JniWrapper.getInstance().start(context, handler, serverUrl, poiId);

        return ErrorCode.NoError;
    }
}
