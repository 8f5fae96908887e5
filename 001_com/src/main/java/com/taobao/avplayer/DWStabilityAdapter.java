package com.taobao.avplayer;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;

/** Reports the stability of a video's parts (an H5 layer loaded or not) as an alarm of the module and point. */
public class DWStabilityAdapter {

    public static void commit(Context context, String module, String point, boolean success, String errorCode,
                              String errorMsg) {
        if (success) {
            AppMonitor.Alarm.commitSuccess(module, point);
        } else {
            AppMonitor.Alarm.commitFail(module, point, errorCode, errorMsg);
        }
    }
}
