/* Stand-in for the ApsaraVideo player SDK (com.aliyun.player.*): a plain player with no decoder and no frames. See README. */
package com.aliyun.player;

/** Process-wide cache settings; they are kept, and there is no cache to fill or clear. */
public class AliPlayerGlobalSettings {
    private static boolean sLocalCacheEnabled;
    private static long sMaxBufferMemoryKB;
    private static String sLocalCacheDir;
    private static long sExpireMin;
    private static long sMaxCapacityMB;
    private static long sFreeStorageMB;

    public static synchronized void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
        sLocalCacheEnabled = enable;
        sMaxBufferMemoryKB = maxBufferMemoryKB;
        sLocalCacheDir = localCacheDir;
    }

    public static synchronized void setCacheFileClearConfig(long expireMin, long maxCapacityMB, long freeStorageMB) {
        sExpireMin = expireMin;
        sMaxCapacityMB = maxCapacityMB;
        sFreeStorageMB = freeStorageMB;
    }

    public static void clearCaches() {
    }
}
