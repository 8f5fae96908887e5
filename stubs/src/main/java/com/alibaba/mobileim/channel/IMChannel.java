/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.channel;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

public final class IMChannel {
    /** The application the SDK was initialised with, or null. */
    public static Application getApplication() {
        return SysUtil.getApplication();
    }
}
