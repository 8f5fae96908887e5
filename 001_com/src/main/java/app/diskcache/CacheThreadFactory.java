/*
 * Implements ThreadFactory for the disk cache task runner; DiskCacheHelper.init passes it to
 * TaskRunner.RealBackend.
 */
package app.diskcache;

import java.util.concurrent.ThreadFactory;

public final class CacheThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        // 始终返回 null，不创建新线程
        return null;
    }
}
