package com.quanoto.android.mtop.mtopsdk.common.util;

import mtopsdk.common.util.TBSdkLog;

/** The app's name for the mtop SDK's log, with its own level names. */
public final class MTOPSdkLog extends TBSdkLog {

    /** Levels, lowest first (the same as TBSdkLog's). */
    public enum LogEnable {
        VerboseEnable,
        DebugEnable,
        InfoEnable,
        WarnEnable,
        ErrorEnable,
        NoneEnable
    }

    private MTOPSdkLog() {
    }

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.valueOf(enable.name()));
        }
    }

    public static boolean isLogEnable(LogEnable level) {
        return level != null && TBSdkLog.isLogEnable(TBSdkLog.LogEnable.valueOf(level.name()));
    }
}
