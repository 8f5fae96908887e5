/* Stand-in for the ARanger IPC SDK's remote-instance bookkeeping (com.taobao.aranger.utils): which handler owns the instance with a time stamp behind a provider uri. */
package com.taobao.aranger.utils;

import android.net.Uri;

import java.util.Map;
import java.util.WeakHashMap;

public class IPCRecycle {
    private static final IPCRecycle INSTANCE = new IPCRecycle();
    private final Map<Object, String> owners = new WeakHashMap<>();

    public static IPCRecycle getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Uri uri, String timeStamp, Object owner) {
        owners.put(owner, uri + "#" + timeStamp);
    }
}
