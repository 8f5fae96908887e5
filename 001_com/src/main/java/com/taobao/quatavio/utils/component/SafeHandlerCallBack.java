/*
 * Callback that SafeHandler invokes for each message while the callback is still reachable.
 */
package com.taobao.quatavio.utils.component;

import android.os.Message;

public interface SafeHandlerCallBack {
    void handleMessage(Message mess);
}
