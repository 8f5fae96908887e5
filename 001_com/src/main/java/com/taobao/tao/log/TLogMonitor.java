/*
 * Thin static wrappers that forward log-module events to AppMonitor: Alarm for the success and
 * failure of writes, file creation and uploads, and Counter with a count of 1 for received and
 * executed commands.
 */
package com.taobao.tao.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class TLogMonitor {

    public static void writeSuccessMonitor(String module,String monitor,String dimension){
        AppMonitor.Alarm.a(module,monitor,dimension);
    }

    public static void writeFailedMonitor(String module,String monitor,String dimension,String errorMsg){
        AppMonitor.Alarm.a(module,monitor,dimension,errorMsg);
    }

    public static void fileCreatSuccessMonitor(String module,String monitor,String dimension){
        AppMonitor.Alarm.a(module,monitor,dimension);
    }

    public static void fileCreateFailedMonitor(String module,String monitor,String dimension,String errorMsg){
        // Adds a fixed "1" argument between dimension and errorMsg, unlike the other failure
        // wrappers.
        AppMonitor.Alarm.a(module,monitor,dimension,"1",errorMsg);
    }

    public static void uploadSuccess(String module,String monitor,String dimension){
        AppMonitor.Alarm.a(module,monitor,dimension);
    }

    public static void uploadFailed(String module,String monitor,String dimension,String errorCode,String errorMsg){
        // The argument order differs from the parameter list: errorMsg comes before dimension, and
        // errorCode comes last.
        AppMonitor.Alarm.a(module,monitor,errorMsg,dimension,errorCode);
    }

    public static void commandReceiver(String module,String monitor,String dimension){
        AppMonitor.Counter.a(module,monitor,dimension,1);

    }

    public static void commandExecute(String module,String monitor,String dimension){
        AppMonitor.Counter.a(module,monitor,dimension,1);

    }

}
