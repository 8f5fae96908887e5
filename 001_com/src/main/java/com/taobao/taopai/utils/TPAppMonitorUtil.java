package com.taobao.taopai.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Failure alarms of the video module for the app monitor.
 */
public class TPAppMonitorUtil {

    static final String MODULE = "taopai";
    static final String POINT_VIDEO_IMPORT = "video_import";

    /** A video could not be imported or recorded (errorCode tells the step). */
    public static void commitVideoImprotFail(String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE, POINT_VIDEO_IMPORT, arg, errorCode, errorMsg);
    }
}
