/*
 * Maps the Java heap room left before the VM's max heap to a WatchmemLevel and logs the figures on
 * each call. Thresholds are fixed at class load, each capped both by a fixed byte size and by a
 * percent of max heap. lastCalculateTime lets two calls made close together escalate a DANGEROUS
 * reading to CRITICAL.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.logger.WatchmemLogger;

/**
 * 当前Java内存的一个等级的实现
 */
public class WatchmemJavaLevelCalculator implements IWatchmemLevelCalculator {

    // 记录上次计算的时间
    private long lastCalculateTime = -1;

    // 5MB，危险等级
    private static long criticalThreshold = 5 * 1024 * 1024;
    // 10MB
    private static long dangerousThreshold = 10 * 1024 * 1024;
    // 20MB
    private static long highThreshold = 20 * 1024 * 1024;

    static {
        long maxMem = Runtime.getRuntime().maxMemory();
        // A non-positive max leaves the fixed sizes in place.
        if (maxMem > 0) {
            // Each threshold is the smaller of its fixed size and a share of max heap. With a 128
            // MB max, critical = min(5 MB, 2.56 MB) = 2.56 MB, dangerous = min(10 MB, 6.4 MB) =
            // 6.4 MB, and high = min(20 MB, 10.24 MB) = 10.24 MB.
            criticalThreshold = Math.min(criticalThreshold, maxMem * 2 / 100);
            dangerousThreshold = Math.min(dangerousThreshold, maxMem * 5 / 100);
            highThreshold = Math.min(highThreshold, maxMem * 8 / 100);
        }
    }

    /**
     * 获取当前Java堆大小
     */
    private  long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * 获得当前Java内存可用剩余Size
     */
    private  long getAvailableMemory() {
        //直接可用内存=最大堆内存-已用Java堆内存+空余内存
        return Runtime.getRuntime().maxMemory()
                - Runtime.getRuntime().totalMemory()
                + Runtime.getRuntime().freeMemory();
    }

    /**
     * 获得Java内存最大值
     */
    private long getMaxMemory(){
        return Runtime.getRuntime().maxMemory();
    }

    //计算获得被评级判断过的Level
    @Override
    public WatchmemLevel calculateLevel() {
        long currentHeap = getTotalMemory();
        long currentTime = System.currentTimeMillis();
        // On the first call lastCalculateTime is -1, so interval is about the current epoch millis
        // and cannot take the under-10 ms branch.
        long interval = currentTime - lastCalculateTime;

        lastCalculateTime = currentTime;

        //Java内存最大值
        long max = getMaxMemory();
        //当前Java内存剩余
        long freeMemory = getAvailableMemory();
        //拼接字符串返回给日志
        StringBuilder sb = new StringBuilder("OutOfMemory: ");
        sb.append("currentHeap:");
        sb.append(currentHeap);
        sb.append("max:");
        sb.append(max);
        sb.append("  interval:");
        sb.append(interval);
        sb.append(" left:");
        sb.append(freeMemory);
        WatchmemLogger.info("JavaWatchmemLevelCalculator",sb.toString());



        //内存区域检查
        //剩余内存无效时按正常处理
        if (freeMemory <= 0) {
            return WatchmemLevel.NORMAL;
        }else if (freeMemory < criticalThreshold) {
            return WatchmemLevel.CRITICAL;
        } else if (dangerousThreshold > freeMemory && interval < 10) {
            return WatchmemLevel.CRITICAL;
        } else if (dangerousThreshold > freeMemory) {
            return WatchmemLevel.DANGEROUS;
        } else if (highThreshold > freeMemory) {
            return WatchmemLevel.HIGH;
        } else {
            return WatchmemLevel.NORMAL;
        }
    }

    //获取超出危险阈值的可用Java内存
    @Override
    public long getFreeMemoryByte() {
        // Negative once the room left drops below criticalThreshold.
        return getAvailableMemory() - criticalThreshold;
    }

}
