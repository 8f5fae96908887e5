/*
 * Holds process-wide values (application, app key, utdid, user ID) in static fields, and wires the
 * stable-probe services in at startup. Other classes read these values through the static getters.
 * For example, the user ID drives DAI sampling, and the utdid decides whether view monitoring is
 * forced on.
 */
package com.taobao.stable.probe.init;

import android.app.Application;

import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.service.StableProbeRegistService;
import com.taobao.stable.probe.service.TBMsgMonitorService;
import com.taobao.stable.probe.service.TBMsgReportService;
import com.taobao.stable.probe.service.TBMsgService;

public class TBMsgInitializer {
    private static String mAppKey;
    private static Application mApplication;
    private static long mUserID;
    private static String mUtdid;

    public static String getAppKey() {
        return mAppKey;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static long getUserID() {
        return mUserID;
    }

    public static String getUtdid() {
        return mUtdid;
    }

    /**
     * Must run before the other classes read these values. TBMsgViewMonitor reads the utdid once,
     * in its constructor, so calling this later has no effect on a monitor that already exists.
     */
    public static void injectDependency(Application mApplication,String appKey,String utdid,long userID){
        TBMsgInitializer.mApplication = mApplication;
        TBMsgInitializer.mAppKey = appKey;
        TBMsgInitializer.mUtdid = utdid;
        TBMsgInitializer.mUserID = userID;
        // Config is loaded after the fields are set and before any service is registered, so
        // registered services see the loaded config.
        TBMsgStableProbeConfig.initStableProbeConfig();
        StableProbeRegistService.getInstance().registStableProbeService(TBMsgService.getInstance());
        StableProbeRegistService.getInstance().registStableProbeReportService(new TBMsgReportService());
        StableProbeRegistService.getInstance().registStableProbeMonitorService(new TBMsgMonitorService());
    }
}
