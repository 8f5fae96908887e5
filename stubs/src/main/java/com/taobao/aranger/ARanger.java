/* Stand-in for the ARanger IPC SDK (com.taobao.aranger): no other process is reached; the context is the push channel's application context. */
package com.taobao.aranger;

import android.content.Context;

import com.taobao.accs.client.GlobalClientInfo;

public class ARanger {

    /** The application context the push channel was given (GlobalClientInfo), or null before that. */
    public static Context getContext() {
        return GlobalClientInfo.getContext();
    }
}
