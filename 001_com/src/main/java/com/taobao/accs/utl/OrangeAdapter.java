package com.taobao.accs.utl;

import android.content.Context;

/**
 * The push channel's remote switches. There is no remote config here, so each switch answers its
 * default.
 */
public class OrangeAdapter {

    /**
     * Whether connection-state listeners are told of the channel's state; off by default, so the
     * state comes by the channel's connect-info broadcast.
     */
    public static boolean isConnectStateListenerEnable(Context context) {
        return false;
    }
}
