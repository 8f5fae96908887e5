/* Stand-in for the device evaluator SDK (com.ali.alihadeviceevaluator.* parts not in the tree): reads what the platform tells. */
package com.ali.alihadeviceevaluator.mem;

import android.app.ActivityManager;
import android.content.Context;

/** Heap limits of this app. */
public class AliHAMemoryTracker {
    /** {memory class, large memory class} in MB; zeros when unknown. */
    public int[] a(Context context) {
        int[] heaps = new int[2];
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                heaps[0] = am.getMemoryClass();
                heaps[1] = am.getLargeMemoryClass();
            }
        }
        return heaps;
    }
}
