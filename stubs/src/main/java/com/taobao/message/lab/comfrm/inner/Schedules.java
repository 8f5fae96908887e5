/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner;

import android.os.Handler;
import android.os.HandlerThread;

/** The threads of the view framework: one logic thread and the main thread. */
public final class Schedules {
    private static Handler logic;

    private static synchronized Handler logicHandler() {
        if (logic == null) {
            HandlerThread t = new HandlerThread("comfrm-logic");
            t.start();
            logic = new Handler(t.getLooper());
        }
        return logic;
    }

    public static void logic(Runnable r) {
        logicHandler().post(r);
    }
}
