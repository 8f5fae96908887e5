/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.memorydump.dump;

import android.os.Debug;

/** Writes a heap dump (hprof) with the platform. */
public class MemoryDump {
    /** Hears how a dump ended. */
    public interface MemoryDumpCallBack {
        void dumpSuccess(String path);

        void dumpError();
    }

    public static void dumpHprof(String path, MemoryDumpCallBack callBack) {
        try {
            Debug.dumpHprofData(path);
            if (callBack != null) {
                callBack.dumpSuccess(path);
            }
        } catch (Throwable e) {
            if (callBack != null) {
                callBack.dumpError();
            }
        }
    }
}
