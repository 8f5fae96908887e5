/*
 * Holds one native-memory snapshot of call counts, byte totals and per-path dirty-free figures.
 * create fills a single cached instance instead of allocating, so every returned reference is the
 * same object and each call overwrites the values earlier holders see. It also derives the
 * allocator and mapping deltas from the raw inputs.
 */
package com.taobao.android.statistics.model;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class NativeMemInfo {

    public String name;
    public String path;
    public boolean hasDirty;
    public long timespan;
    /**
     * Keyed by path; each pair holds a count and a byte total, and the map is emptied on every
     * create.
     */
    public final Map<String, Pair<Long, Long>> dirtyInfo = new HashMap<String, Pair<Long, Long>>(5);
    public final Count count = new Count();
    public final Total total = new Total();

    private static final NativeMemInfo CACHE = new NativeMemInfo();

    private NativeMemInfo() {

    }

    public static NativeMemInfo create(
            String path, String name,
            boolean hasDirty, long timespan,
            long mallocCount, long freeCount,
            long freeDirtyCount, long callocCount,
            long reallocCount, long mmapCount, long munmapCount,
            long mallocTotal, long freeTotal, long freeDirtyTotal,
            long callocTotal, long reallocTotal, long reallocDelta,
            long mmapTotal, long munmapTotal
    ) {
        // Reuses the one static instance, so results are never independent copies.
        final NativeMemInfo result = CACHE;
        // Net allocator bytes, e.g. malloc 1000 + calloc 200 + realloc 300 - reallocDelta 100 -
        // free 900 gives 500.
        final long allocatorDelta = mallocTotal + callocTotal + reallocTotal - reallocDelta - freeTotal;

        result.path = path;
        result.name = name;
        result.hasDirty = hasDirty;
        result.timespan = timespan;
        result.dirtyInfo.clear();

        result.count.malloc = mallocCount;
        result.count.free = freeCount;
        result.count.freeDirty = freeDirtyCount;
        result.count.calloc = callocCount;
        result.count.realloc = reallocCount;
        result.count.mmap = mmapCount;
        result.count.munmap = munmapCount;
        // Outstanding mappings, e.g. 10 mmap calls minus 4 munmap calls gives 6.
        result.count.mapDelta = result.count.mmap - result.count.munmap;

        result.total.malloc = mallocTotal;
        result.total.free = freeTotal;
        result.total.freeDirty = freeDirtyTotal;
        result.total.calloc = callocTotal;
        result.total.realloc = reallocTotal;
        result.total.reallocDelta = reallocDelta;
        result.total.allocatorDelta = allocatorDelta;
        result.total.mmap = mmapTotal;
        result.total.munmap = munmapTotal;
        // e.g. 8192 mapped bytes minus 4096 unmapped bytes gives 4096.
        result.total.mapDelta = result.total.mmap - result.total.munmap;
        return result;
    }

    public static class Count {
        public long malloc;
        public long free;
        public long freeDirty;
        public long calloc;
        public long realloc;
        public long mmap;
        public long munmap;
        public long mapDelta;
    }

    public static class Total {
        public long malloc;
        public long free;
        public long freeDirty;
        public long calloc;
        public long realloc;
        public long reallocDelta;
        public long allocatorDelta;
        public long mmap;
        public long munmap;
        public long mapDelta;
    }

}
