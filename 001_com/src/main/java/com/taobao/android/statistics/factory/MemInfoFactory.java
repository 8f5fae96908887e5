/*
 * Builds NativeMemInfo snapshots from a set of static counters and byte totals, and attaches
 * per-path dirty-free figures to a snapshot. create passes the current static values straight to
 * NativeMemInfo.create, which clears dirtyInfo. So appendDirty must be called after create for its
 * entries to survive.
 */
package com.taobao.android.statistics.factory;

import android.util.Pair;

import com.taobao.android.statistics.base.Log;
import com.taobao.android.statistics.model.NativeMemInfo;

public class MemInfoFactory {
    private static String path;
    private static String name;
    private static boolean hasDirty;

    private static long timespan;
    private static long mallocCount;
    private static long freeCount;
    private static long freeDirtyCount;
    private static long callocCount;
    private static long reallocCount;
    private static long mmapCount;
    private static long munmapCount;

    private static long mallocTotal;
    private static long freeTotal;
    private static long freeDirtyTotal;
    private static long callocTotal;
    private static long reallocTotal;
    private static long reallocDelta;
    private static long mmapTotal;
    private static long munmapTotal;

    /**
     * Returns the shared instance from NativeMemInfo.create, so each call overwrites the snapshot
     * returned by the previous one.
     */
    public static NativeMemInfo create() {
        return NativeMemInfo.create(
                path,
                name,
                hasDirty,
                timespan,
                mallocCount,
                freeCount,
                freeDirtyCount,
                callocCount,
                reallocCount,
                mmapCount,
                munmapCount,
                mallocTotal,
                freeTotal,
                freeDirtyTotal,
                callocTotal,
                reallocTotal,
                reallocDelta,
                mmapTotal,
                munmapTotal
        );
    }

    public static void appendDirty(NativeMemInfo memInfo, String path, long count, long total) {
        Log.e("MEM", "%s appendDirty %s, times:%d, total:%d",
                memInfo.name, path, count, total
        );
        // A repeated path replaces its earlier pair; first is the call count and second the byte
        // total.
        memInfo.dirtyInfo.put(path, new Pair<>(count, total));
    }
}
