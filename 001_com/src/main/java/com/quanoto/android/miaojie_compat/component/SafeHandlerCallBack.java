/*
 * Receives the messages a SafeHandler forwards, on that handler's looper.
 */
package com.quanoto.android.miaojie_compat.component;

import android.os.Message;

public interface SafeHandlerCallBack {
    void handleMessage(Message msg);
}
