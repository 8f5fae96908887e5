/* Stand-in for the ARanger IPC SDK's process helper (com.taobao.aranger.utils): the current process name. */
package com.taobao.aranger.utils;

import android.app.Application;

public class IPCUtils {

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
