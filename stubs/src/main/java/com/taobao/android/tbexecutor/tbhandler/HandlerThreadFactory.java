/* Stand-in for the Taobao executor library (com.taobao.android.tbexecutor): a plain, unstarted platform HandlerThread. */
package com.taobao.android.tbexecutor.tbhandler;

import android.os.HandlerThread;

public class HandlerThreadFactory {
    public static HandlerThread handlerThread(String name) {
        return new HandlerThread(name);
    }
}
