/*
 * Estimates how many bytes of native memory are still usable by summing per-zone page counters
 * from /proc/zoneinfo, then grades that figure into a WatchmemLevel against the system low-memory
 * threshold fetched once from LowMemoryCalculatorProxy at construction. calculateLevel and
 * getFreeMemoryByte each re-read the file on every call. calculateLevel also records the call
 * time, so a second call within 20 ms can raise a borderline reading.
 */
package com.ali.watchmem.core;

import android.text.TextUtils;

import com.ali.watchmem.core.lowmem.LowMemoryCalculatorProxy;
import com.ali.watchmem.logger.WatchmemLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class WatchmemNativeLevelCalculator implements IWatchmemLevelCalculator {

    /**
     * Millisecond time of the previous calculateLevel call; starting at -1 makes the first
     * interval roughly the current epoch time, so the 20 ms rule cannot fire on the first call.
     */
    private long lastCalculateTime = -1;

    // 系统判断杀进程阈值
    private final long systemLowMemory;

    /**
     * 通过/proc/zoneinfo获取Native内存
     */
    private long readZoneInfoFreeBytes() {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/zoneinfo");
            reader = new BufferedReader(new FileReader(file));
            String line;
            // Each counter is summed across all zones, since every zone block in the file repeats
            // the same keys.
            long free = 0, file_pages = 0, high = 0, shmem = 0, protection = 0, unevictable = 0;


            while ((line = reader.readLine()) != null) {
                String[] parms = line.split(" ");
                parms = removeEmptyStrings(parms);
                if (parms.length < 2) {
                    continue;
                }
                String name = parms[0];
                String value = parms[1];
                if ("nr_free_pages".equals(name)) {
                    free += Long.valueOf(value.trim());
                } else if ("nr_file_pages".equals(name)) {
                    file_pages += Long.valueOf(value.trim());
                } else if ("high".equals(name)) {
                    high += Long.valueOf(value.trim());
                } else if ("nr_shmem".equals(name)) {
                    shmem += Long.valueOf(value.trim());
                } else if ("protection:".equals(name)) {
                    // The protection line holds a parenthesised list, so it is split on the colon
                    // and only the largest entry of each zone is added.
                    String[] strings = line.split(":");
                    if (strings.length >= 2) {
                        protection += parseProtectionMax(strings[1]);
                    }
                } else if ("nr_unevictable".equals(name)) {
                    unevictable += Long.valueOf(value.trim());
                }
            }

            // Usable pages are the larger of free pages above the high watermark plus reserve, and
            // reclaimable file pages. Example: free 50000, high 3000 and protection 2000 give
            // 45000; file 40000, shmem 5000 and unevictable 1000 give 34000; the result is 45000.
            long nativeHeap = high + protection;
            long sysUsed = file_pages - shmem - unevictable;

            long native_count = Math.max(free - nativeHeap, sysUsed);
            // Converts pages to bytes at 4096 bytes per page, so 45000 pages become 184320000
            // bytes.
            return (native_count * 4 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * 获取剩余Native内存（字节）
     */
    private long getNativeFreeMemory() {
        return readZoneInfoFreeBytes();
    }

    public WatchmemNativeLevelCalculator() {
        systemLowMemory = LowMemoryCalculatorProxy.getInstance().getSystemLowMemoryValue();
    }

    @Override
    public WatchmemLevel calculateLevel() {
        long mCurrTs = System.currentTimeMillis();
        long mLastTs = lastCalculateTime;
        // The timestamp is stored before reading, so it advances even when the read throws.
        lastCalculateTime = mCurrTs;

        try {
            long nativeLeft = getNativeFreeMemory();
            long interval = mCurrTs - mLastTs;

            WatchmemLogger.info("WatchmemNativeLevelCalculator",
                    "Native Memory: interval:" + (interval) + " left:" + nativeLeft + " " + (nativeLeft / 1024 / 1024));

            // 读取失败或剩余内存不超过系统阈值一半时视为正常
            if (nativeLeft <= 0 || nativeLeft <= (systemLowMemory / 2)) {
                return WatchmemLevel.NORMAL;
            }

            // Example with a threshold of 44040192 bytes: 50 MB left (52428800) is above half the
            // threshold but below threshold plus 10 MB (54525952), so the level is CRITICAL.
            if (nativeLeft < systemLowMemory + 10 * 1024 * 1024) {
                return WatchmemLevel.CRITICAL;
            }

            // Between 10 and 20 MB above the threshold, a call arriving under 20 ms after the
            // previous one is graded CRITICAL instead of DANGEROUS.
            if (nativeLeft < systemLowMemory + 20 * 1024 * 1024 && interval < 20) {
                return WatchmemLevel.CRITICAL;
            }
            if (nativeLeft < systemLowMemory + 20 * 1024 * 1024) {
                return WatchmemLevel.DANGEROUS;
            }

            if (nativeLeft < systemLowMemory + 50 * 1024 * 1024) {
                return WatchmemLevel.HIGH;
            }
        } catch (OutOfMemoryError e) {
            return WatchmemLevel.CRITICAL;
        }

        return WatchmemLevel.NORMAL;

    }

    @Override
    public long getFreeMemoryByte() {
        long leftMemory = getNativeFreeMemory();
        // Headroom above the threshold plus a 10 MB margin; it turns negative once memory is
        // within that margin, and also when the read fails and returns 0.
        return leftMemory - this.systemLowMemory - 10 * 1024 * 1024;
    }

    // 将非空字符串原地移到数组前部，数组长度不变
    private String[] removeEmptyStrings(String[] data) {
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            String s = data[i];
            if (!TextUtils.isEmpty(s)) {
                data[count++] = s;
            }
        }
        return data;
    }

    // 解析 zoneinfo中带括号的 取最大值
    private long parseProtectionMax(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '(') {
                str = str.substring(i + 1, str.length() - 1);
                break;
            }
        }
        String[] datas = str.split(", ");
        long max = 0;
        for (String d : datas) {
            long value = Long.valueOf(d.trim());
            max = value > max ? value : max;
        }
        return max;
    }
}
