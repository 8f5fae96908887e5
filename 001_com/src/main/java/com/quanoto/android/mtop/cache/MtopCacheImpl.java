/*
 * A two-level cache for MTOP results, kept per block name. Reads check the in-process LRU first,
 * then read the disk file synchronously on the caller's thread; a disk hit is put back into memory
 * and its file timestamp refreshed. Writes and deletes update memory at once and queue the file
 * work on one background thread, so the put and remove methods return true before any disk outcome
 * is known. The running disk byte total is changed only while holding this instance's monitor:
 * inside the queued tasks, in deleteCountedFile and during eviction. Eviction sorts every file
 * under the root by modification time.
 */
package com.quanoto.android.mtop.cache;

import android.app.Application;
import android.util.Log;
import android.util.LruCache;

import com.quanoto.android.mtop.mtopsdk.common.util.MtopUtils;

import java.io.File;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MTOP 业务层缓存实现。
 *
 * <h3>设计思路</h3>
 * <ul>
 *   <li>内存缓存使用 {@link LruCache}，按字节计算，总上限 8MB，热点数据零 IO 命中</li>
 *   <li>磁盘缓存使用 {@link MtopUtils#writeObject}/{@link MtopUtils#readObject} 读写，底层为阻塞同步，
 *       磁盘写入和删除通过单线程 Executor 异步执行以保证顺序</li>
 *   <li>磁盘缓存总量有上限，LRU 淘汰：当写入后超限时，按文件修改时间从旧到新删除直到低于阈值</li>
 *   <li>反序列化失败时累计失败次数，达到阈值后删除文件，避免损坏文件反复重试</li>
 * </ul>
 *
 * <h3>磁盘布局</h3>
 * <pre>
 * {externalFilesDir}/mtop/cache/{block}/{safeFileName}
 * </pre>
 * safeFileName 为 MD5(cacheKey) 的十六进制字符串，避免特殊字符导致路径问题。
 */
public class MtopCacheImpl implements Cache {

    private static final String TAG = "MtopCacheImpl";

    private static final String CACHE_DIR_NAME = "mtop/cache";
    private static final String DEFAULT_BLOCK = "default";

    /** 内存缓存最大 8MB（单位 KB） */
    private static final int MEMORY_CACHE_MAX_SIZE_KB = 8192;

    /** 磁盘缓存默认上限 50MB */
    private static final long DISK_MAX_SIZE_BYTES = 50L * 1024 * 1024;

    /** 反序列化失败累计次数达到此阈值后删除文件 */
    private static final int CORRUPT_FILE_FAIL_THRESHOLD = 3;

    static final long UNIFIED_MAX_AGE = 60;

    // ---- 内存缓存 ----
    // key = "block/cacheKey"（block 隔离防串），value = RpcCache
    private final LruCache<String, RpcCache> memoryCache;

    // ---- 磁盘缓存 ----
    private final File rootCacheDir;

    // ---- 磁盘缓存上限 ----
    private final long diskMaxSize;

    // ---- 当前磁盘总量（在同步块内维护） ----
    private long diskTotalSize;

    // ---- 磁盘写入/删除串行执行，保证顺序 ----
    private final ExecutorService diskWriteExecutor;

    /**
     * 反序列化失败计数器：key = cacheFile 绝对路径，value = 累计失败次数。
     */
    private final Map<String, AtomicInteger> corruptFileCounter;

    /**
     * @param application Application 上下文（用于获取 externalFilesDir）
     */
    public MtopCacheImpl(Application application) {
        this(application.getExternalFilesDir(null), DISK_MAX_SIZE_BYTES);
    }

    /**
     * 指定缓存根目录和磁盘上限的构造器。
     *
     * @param cacheParentDir 缓存根目录父路径（如 externalFilesDir）
     * @param diskMaxSize    磁盘缓存上限（字节）
     */
    public MtopCacheImpl(File cacheParentDir, long diskMaxSize) {
        this.diskMaxSize = diskMaxSize;

        // The limit is in bytes, 8192 × 1024 = 8,388,608, because sizeOf returns body length;
        // entries with a null body weigh 0.
        this.memoryCache = new LruCache<String, RpcCache>(MEMORY_CACHE_MAX_SIZE_KB * 1024) {
            @Override
            protected int sizeOf(String key, RpcCache value) {
                if (value == null || value.body == null) {
                    return 0;
                }
                return value.body.length;
            }
        };

        this.rootCacheDir = new File(cacheParentDir, CACHE_DIR_NAME);
        // One worker thread runs disk tasks in submission order, so a put followed by a remove of
        // the same key writes first and then deletes.
        this.diskWriteExecutor = Executors.newSingleThreadExecutor();
        this.corruptFileCounter = new ConcurrentHashMap<>();

        // 初始化磁盘总量统计
        this.diskTotalSize = calculateDirSize(rootCacheDir);

        Log.w(TAG, "[init] rootCacheDir=" + rootCacheDir
                + ", diskMaxSize=" + diskMaxSize
                + ", diskTotalSize=" + diskTotalSize);

        // 初始化时检查是否超限
        if (diskTotalSize > diskMaxSize) {
            Log.w(TAG, "[init] disk over limit, trigger eviction");
            // Runs outside the executor; no disk task can be queued yet during construction.
            evictDiskIfNeeded(0);
        }
    }

    // ================================================================
    //  Cache 接口实现
    // ================================================================

    @Override
    public RpcCache get(String cacheKey, String blockName) {
        if (cacheKey == null) {
            return null;
        }
        final String block = normalizeBlock(blockName);

        // 先查内存
        String memKey = memKey(block, cacheKey);
        // Memory is written synchronously by put, so a value whose disk write is still queued is
        // served from here.
        RpcCache memHit = memoryCache.get(memKey);
        if (memHit != null) {
            Log.w(TAG, "[get] L1 HIT, block=" + block + ", key=" + cacheKey
                    + ", bodySize=" + (memHit.body != null ? memHit.body.length : 0));
            return memHit;
        }

        // 再查磁盘
        final File blockDir = blockDir(block);
        // Disk reads bypass the executor and the monitor.
        RpcCache diskHit = readFromDisk(blockDir, cacheKey);
        if (diskHit != null) {
            // 回填内存缓存
            memoryCache.put(memKey, diskHit);
            // 刷新文件修改时间，实现 LRU
            touchFile(blockDir, cacheKey);
            Log.w(TAG, "[get] L2 HIT, block=" + block + ", key=" + cacheKey
                    + ", bodySize=" + (diskHit.body != null ? diskHit.body.length : 0));
            return diskHit;
        }

        Log.w(TAG, "[get] MISS, block=" + block + ", key=" + cacheKey);
        return null;
    }

    @Override
    public boolean put(String cacheKey, String blockName, RpcCache data) {
        if (cacheKey == null || data == null) {
            return false;
        }
        final String block = normalizeBlock(blockName);

        // 写入内存
        String memKey = memKey(block, cacheKey);
        memoryCache.put(memKey, data);

        // 异步写入磁盘
        final File blockDir = blockDir(block);
        // Captured only for the log line in the queued task.
        final int bodySize = data.body != null ? data.body.length : 0;

        diskWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MtopCacheImpl.this) {
                    // 写入前旧文件大小（如果存在）
                    long oldFileSize = fileSize(blockDir, cacheKey);

                    String safeFileName = safeFileName(cacheKey);
                    boolean ok = MtopUtils.writeObject(data, blockDir, safeFileName);
                    if (ok) {
                        // 更新磁盘总量：新文件 - 旧文件
                        long newFileSize = fileSize(blockDir, cacheKey);
                        diskTotalSize += (newFileSize - oldFileSize);
                        Log.w(TAG, "[put] L2 write OK, block=" + block + ", key=" + cacheKey
                                + ", bodySize=" + bodySize
                                + ", diskTotalSize=" + diskTotalSize);
                        // 写入后超限则淘汰
                        evictDiskIfNeeded(0);
                    } else {
                        Log.w(TAG, "[put] L2 write FAIL, block=" + block + ", key=" + cacheKey);
                    }
                }
            }
        });
        // True means only that the entry is in memory and the disk write is queued.
        return true;
    }

    @Override
    public boolean remove(String blockName, String cacheKey) {
        if (cacheKey == null) {
            return false;
        }
        final String block = normalizeBlock(blockName);

        // 移除内存
        String memKey = memKey(block, cacheKey);
        memoryCache.remove(memKey);

        // 异步删除磁盘文件
        final File blockDir = blockDir(block);
        diskWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // deleteCountedFile takes the same monitor as put's task and returns -1 when no
                // file was deleted, so only real deletions are logged.
                long size = deleteCountedFile(blockDir, cacheKey);
                if (size >= 0) {
                    Log.w(TAG, "[remove] item deleted, block=" + block + ", key=" + cacheKey
                            + ", size=" + size);
                }
            }
        });
        return true;
    }

    @Override
    public boolean remove(String blockName) {
        final String block = normalizeBlock(blockName);

        // 清空全部内存缓存
        memoryCache.evictAll();
        Log.w(TAG, "[remove] L1 memory cache evicted");

        // 异步删除 block 目录下的所有文件
        final File blockDir = blockDir(block);
        diskWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MtopCacheImpl.this) {
                    // Size is measured before deletion so the total can be reduced by it; the
                    // result is clamped so it never goes below zero.
                    long blockSize = calculateDirSize(blockDir);
                    deleteDirContents(blockDir);
                    diskTotalSize -= blockSize;
                    if (diskTotalSize < 0) {
                        diskTotalSize = 0;
                    }
                    Log.w(TAG, "[remove] block cleared, block=" + block + ", size=" + blockSize);
                }
            }
        });
        return true;
    }

    @Override
    public boolean uninstall(String blockName) {
        final String block = normalizeBlock(blockName);

        // 清空全部内存缓存
        memoryCache.evictAll();
        Log.w(TAG, "[uninstall] L1 memory cache evicted, block=" + block);

        // 异步删除 block 目录及所有内容
        final File blockDir = blockDir(block);
        diskWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MtopCacheImpl.this) {
                    long blockSize = calculateDirSize(blockDir);
                    int fileCount = countFiles(blockDir);
                    deleteDirContents(blockDir);
                    // 删除空目录本身
                    blockDir.delete();
                    diskTotalSize -= blockSize;
                    if (diskTotalSize < 0) {
                        diskTotalSize = 0;
                    }
                    Log.w(TAG, "[uninstall] block removed, block=" + block
                            + ", size=" + blockSize
                            + ", fileCount=" + fileCount
                            + ", diskTotalSize=" + diskTotalSize);
                }
            }
        });
        return true;
    }

    // ================================================================
    //  内部方法
    // ================================================================

    private static String normalizeBlock(String blockName) {
        // Null and "" both map to "default", so they share entries.
        return (blockName == null || blockName.isEmpty()) ? DEFAULT_BLOCK : blockName;
    }

    /** cacheKey → 安全文件名（MD5 避免特殊字符和长度问题） */
    private static String safeFileName(String cacheKey) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The 16-byte digest becomes 32 lowercase hex characters, giving a fixed-length name
            // with no path separators.
            byte[] digest = md.digest(cacheKey.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // fallback: replace special chars
            return cacheKey.replaceAll("[^a-zA-Z0-9._-]", "_");
        }
    }

    /** 内存 key：block + "/" + cacheKey，保证 block 隔离 */
    private static String memKey(String block, String cacheKey) {
        // Prefixing the block keeps the same key in two blocks apart, e.g. "default/k" and
        // "user/k".
        return block + "/" + cacheKey;
    }

    private File blockDir(String block) {
        return new File(rootCacheDir, block);
    }

    /**
     * 从磁盘读取缓存，使用同步阻塞 IO。
     * <p>
     * 反序列化失败累计达到 {@link #CORRUPT_FILE_FAIL_THRESHOLD} 次后，
     * 删除损坏文件并重置计数器，避免反复重试损坏文件。
     * </p>
     */
    private RpcCache readFromDisk(File blockDir, String cacheKey) {
        String safeName = safeFileName(cacheKey);
        File cacheFile = new File(blockDir, safeName);
        // Checked first so a missing file is a miss and is not counted as corrupt.
        if (!cacheFile.exists()) {
            return null;
        }

        Serializable obj = MtopUtils.readObject(blockDir, safeName);

        // 反序列化失败 → 累计失败次数
        if (obj == null) {
            String filePath = cacheFile.getAbsolutePath();
            AtomicInteger counter;
            // Locked so two concurrent readers of one path share one counter instead of each
            // creating its own.
            synchronized (corruptFileCounter) {
                counter = corruptFileCounter.get(filePath);
                if (counter == null) {
                    counter = new AtomicInteger(0);
                    corruptFileCounter.put(filePath, counter);
                }
            }
            int failCount = counter.incrementAndGet();
            Log.w(TAG, "[readFromDisk] deserialize fail, file=" + filePath
                    + ", count=" + failCount);

            // With a threshold of 3, the first two failures return null and keep the file; the
            // third deletes it, adjusts the total and drops the counter.
            if (failCount >= CORRUPT_FILE_FAIL_THRESHOLD) {
                deleteCountedFile(blockDir, cacheKey);
                corruptFileCounter.remove(filePath);
                Log.w(TAG, "[readFromDisk] corrupt file deleted after "
                        + failCount + " fails, file=" + filePath);
            }
            return null;
        }

        // 反序列化成功 → 清除失败计数
        corruptFileCounter.remove(cacheFile.getAbsolutePath());

        // A wrong type is not counted as corrupt, so such a file stays until eviction or removal.
        if (!(obj instanceof RpcCache)) {
            Log.w(TAG, "[readFromDisk] unexpected type, file=" + cacheFile.getAbsolutePath()
                    + ", type=" + obj.getClass().getName());
            return null;
        }
        return (RpcCache) obj;
    }

    /** 刷新文件修改时间，用于磁盘 LRU */
    private void touchFile(File blockDir, String cacheKey) {
        File cacheFile = new File(blockDir, safeFileName(cacheKey));
        if (cacheFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheFile.setLastModified(System.currentTimeMillis());
        }
    }

    /** 单文件大小 */
    private static long fileSize(File blockDir, String cacheKey) {
        File f = new File(blockDir, safeFileName(cacheKey));
        // A missing file gives 0, which put relies on for new keys.
        return f.exists() ? f.length() : 0;
    }

    /**
     * Deletes the cache file and takes its size off diskTotalSize.
     *
     * @return the deleted file's size, or -1 when nothing was deleted
     */
    private synchronized long deleteCountedFile(File blockDir, String cacheKey) {
        // Read before deleting, since a deleted file reports length 0.
        long size = fileSize(blockDir, cacheKey);
        if (!deleteFile(blockDir, cacheKey)) {
            return -1;
        }
        diskTotalSize -= size;
        if (diskTotalSize < 0) {
            diskTotalSize = 0;
        }
        return size;
    }

    private static boolean deleteFile(File blockDir, String cacheKey) {
        File cacheFile = new File(blockDir, safeFileName(cacheKey));
        if (cacheFile.exists()) {
            return cacheFile.delete();
        }
        return false;
    }

    /** 递归计算目录总大小 */
    private static long calculateDirSize(File dir) {
        long size = 0;
        if (dir == null || !dir.exists()) {
            return 0;
        }
        // listFiles returns null for a non-directory or an IO error; both are counted as 0 bytes.
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? calculateDirSize(f) : f.length();
        }
        return size;
    }

    /** 删除目录下所有内容，不删除目录本身 */
    private static void deleteDirContents(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are removed first so the subdirectory is empty when it is deleted.
                deleteDirContents(f);
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            } else {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }

    /** 递归统计目录下的文件个数 */
    private static int countFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        int count = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            // Directories are recursed into but not counted themselves.
            if (f.isDirectory()) {
                count += countFiles(f);
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * 磁盘 LRU 淘汰：当 diskTotalSize > diskMaxSize - reserveBytes 时，
     * 按文件最后修改时间从旧到新删除，直到总量低于阈值。
     *
     * @param reserveBytes 预留空间（当前传 0）
     */
    private void evictDiskIfNeeded(long reserveBytes) {
        // Callers hold the monitor or run in the constructor. With a 50 MB limit and 52 MB on
        // disk, the oldest files are deleted until the total is at most 50 MB.
        long threshold = diskMaxSize - reserveBytes;
        if (diskTotalSize <= threshold) {
            return;
        }

        Log.w(TAG, "[evict] start, diskTotalSize=" + diskTotalSize + ", target=" + threshold);

        // 收集所有缓存文件
        List<File> allFiles = new ArrayList<>();
        // Files from all blocks compete together, so one busy block can evict another's files.
        collectFiles(rootCacheDir, allFiles);

        // 按最后修改时间升序排列（最旧的在前）
        Collections.sort(allFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });

        int evictCount = 0;
        for (File file : allFiles) {
            // Stops as soon as the total is within the threshold, so only the oldest files needed
            // are removed.
            if (diskTotalSize <= threshold) {
                break;
            }
            // Read before deleting because a deleted file reports length 0; a failed delete leaves
            // the total unchanged.
            long fileSize = file.length();
            // Memory entries for deleted files remain until the LRU drops them or a remove clears
            // them.
            if (file.delete()) {
                diskTotalSize -= fileSize;
                evictCount++;
            }
        }

        // The total is an estimate kept by deltas, so it is clamped here like the other
        // subtractions.
        if (diskTotalSize < 0) {
            diskTotalSize = 0;
        }

        Log.w(TAG, "[evict] done, evicted=" + evictCount + ", diskTotalSize=" + diskTotalSize);
    }

    /** 递归收集目录下所有文件 */
    private static void collectFiles(File dir, List<File> result) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only regular files are collected; empty block directories are never eviction
            // candidates.
            if (f.isDirectory()) {
                collectFiles(f, result);
            } else {
                result.add(f);
            }
        }
    }
}
