/*
 * Reads total PSS through ActivityManager when the collector has a context. It falls back to
 * Debug.getMemoryInfo for the current process when there is no context or that read gives nothing.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

/** The memory this process uses (total PSS), in MB. */
public class MemoryCollector {
    private final Context context;

    public MemoryCollector() {
        this(null);
    }

    public MemoryCollector(Context context) {
        // Keeps only the application context, so holding a collector does not keep an activity
        // alive.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The process's total PSS in MB with one decimal (e.g. "143.2"). */
    public String getLitePrcessMemory() {
        // -1 marks that no reading has been taken yet, which triggers the fallback below.
        int pssKb = -1;
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(new int[]{Process.myPid()});
                if (infos != null && infos.length > 0 && infos[0] != null) {
                    pssKb = infos[0].getTotalPss();
                }
            }
        }
        if (pssKb < 0) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            Debug.getMemoryInfo(info);
            pssKb = info.getTotalPss();
        }
        // PSS comes in KB, and dividing by 1024 gives MB; for example, 146637 KB gives "143.2".
        // Locale.US keeps a dot as the decimal mark.
        return String.format(java.util.Locale.US, "%.1f", pssKb / 1024.0);
    }
}
