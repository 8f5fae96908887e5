/* Stand-in for the Race media engine parts the tree does not hold (com.taobao.android.librace.*). See README. */
package com.taobao.android.librace.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Fetches the engine's built-in resources. There is no resource server: the fetch fails. */
public class RaceResourceManager {
    public interface RaceDownLoaderListener {
        void onRaceDownLoaderFinish(boolean success, String message);
    }

    public static void downLoadBuildInResource(Context context, final RaceDownLoaderListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onRaceDownLoaderFinish(false, "no resource server"));
        }
    }
}
