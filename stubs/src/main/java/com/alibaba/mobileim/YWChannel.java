/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** The channel's global hooks. */
public final class YWChannel {
    private static volatile IWxCallback autoLoginCallBack;

    /** Kept; there is no saved account, so no automatic login ever reports to it. */
    public static void setAutoLoginCallBack(IWxCallback callback) {
        autoLoginCallBack = callback;
    }
}
