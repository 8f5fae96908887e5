/*
 * Prints a NativeMemInfo snapshot as a boxed text table when it receives message code 7. The
 * sections cover allocator call counts, allocator byte totals with the realloc and net deltas,
 * mapping counts and mapping bytes. When hasDirty is set, it adds the dirty-free totals and one
 * block per path from dirtyInfo.
 */
package com.taobao.android.statistics.plugins;

import android.os.Message;
import android.util.Pair;

import com.taobao.android.statistics.base.Log;
import com.taobao.android.statistics.model.NativeMemInfo;

public class NativeMemDumpPlugin implements BasePlugin {

    private static final String TAG = "SecMemStatistic";

    @Override
    public boolean handleMessage(Message message) {
        // 7: native memory dump
        if (message.what != 7) {
            // Other codes return false so the Handler's own handling can take them.
            return false;
        }
        // If obj is the shared instance from NativeMemInfo.create, a create call made before this
        // message is handled changes what gets printed.
        dump((NativeMemInfo) message.obj);

        return true;
    }

    private void dump(NativeMemInfo memInfo) {
        Log.e(TAG, "--------------------------------------");
        Log.e(TAG, "| %s", memInfo.name);
        Log.e(TAG, "| Times(counts)");
        // %-14s left-aligns the label in 14 columns and %14d right-aligns the number in 14, so the
        // rows line up.
        Log.e(TAG, "| \t %-14s: %14d", "malloc", memInfo.count.malloc);
        Log.e(TAG, "| \t %-14s: %14d", "calloc", memInfo.count.calloc);
        Log.e(TAG, "| \t %-14s: %14d", "realloc", memInfo.count.realloc);
        Log.e(TAG, "| \t %-14s: %14d", "free", memInfo.count.free);
        Log.e(TAG, "| Total(bytes)");
        Log.e(TAG, "| \t %-14s: %14d", "malloc", memInfo.total.malloc);
        Log.e(TAG, "| \t %-14s: %14d", "calloc", memInfo.total.calloc);
        Log.e(TAG, "| \t %-14s: %14d", "realloc", memInfo.total.realloc);
        Log.e(TAG, "| \t %-14s: %14d", "realloc delta", memInfo.total.reallocDelta);
        Log.e(TAG, "| \t %-14s: %14d", "free", memInfo.total.free);
        // The net allocator figure: malloc + calloc + realloc - realloc delta - free bytes.
        Log.e(TAG, "| \t %-14s: %14d", "delta", memInfo.total.allocatorDelta);
        Log.e(TAG, "| Map(counts)");
        Log.e(TAG, "| \t %-14s: %14d", "mmap", memInfo.count.mmap);
        Log.e(TAG, "| \t %-14s: %14d", "munmap", memInfo.count.munmap);
        Log.e(TAG, "| \t %-14s: %14d", "delta", memInfo.count.mapDelta);
        Log.e(TAG, "| Map(bytes)");
        Log.e(TAG, "| \t %-14s: %14d", "mmap", memInfo.total.mmap);
        Log.e(TAG, "| \t %-14s: %14d", "munmap", memInfo.total.munmap);
        Log.e(TAG, "| \t %-14s: %14d", "delta", memInfo.total.mapDelta);
        if (memInfo.hasDirty) {
            Log.e(TAG, "|--------------- DIRTY ---------------");
            Log.e(TAG, "| Times(counts)");
            Log.e(TAG, "| \t %-14s: %14d", "free", memInfo.count.freeDirty);
            Log.e(TAG, "| Total(bytes)");
            Log.e(TAG, "| \t %-14s: %14d", "free", memInfo.total.freeDirty);
            // Iterates in HashMap order, so the per-path blocks can come out in any order.
            for (String fileName : memInfo.dirtyInfo.keySet()) {
                final Pair<Long, Long> info = memInfo.dirtyInfo.get(fileName);
                Log.e(TAG, "|~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                Log.e(TAG, "| %s", fileName);
                Log.e(TAG, "| Times(counts)");
                // first is the free count and second the free byte total for this path.
                Log.e(TAG, "| \t %-14s: %14d", "free", info.first);
                Log.e(TAG, "| Total(bytes)");
                Log.e(TAG, "| \t %-14s: %14d", "free", info.second);
            }
        }
    }

    @Override
    public String getName() {
        return "NativeMemDumpPlugin";
    }
}
