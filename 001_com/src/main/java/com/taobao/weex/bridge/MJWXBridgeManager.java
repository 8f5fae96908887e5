/*
 * Runs a callback once the Weex JS framework reports that it is initialized. If it is ready, the
 * callback runs at once on the caller's thread. Otherwise a pool thread polls readiness for up to
 * 3 seconds and then runs the callback either way.
 */
package com.taobao.weex.bridge;

import com.taobao.quatavio.utils.AliThreadPool;

public class MJWXBridgeManager {


    public static boolean isInitFramework() {
        return WXBridgeManager.getInstance().isJSFrameworkInit();
    }

    public static void onInitFrameworkCall(final Call call) {
        if (isInitFramework() && call != null) {
            call.call();
        } else {

            // Wait up to 3 seconds for the JS framework, then call anyway
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    // Spins with no sleep until the framework is ready or 3000 ms have passed.
                    while (!isInitFramework()) {
                        if (System.currentTimeMillis() - time >= 3000) {
                            break;
                        }
                    }
                    if (call != null) {
                        call.call();
                    }
                }
            });
        }
    }

    public interface Call {

        void call();
    }


}
