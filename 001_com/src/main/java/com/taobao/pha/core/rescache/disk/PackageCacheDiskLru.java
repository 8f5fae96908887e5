/*
 * Stores page resources in an LRU disk cache under a "pageres" directory and reads them back as
 * strings, raw byte streams or a serialized object. A single lock object guards the cache handle,
 * and a starting flag makes every reader wait until init() has run. init() must therefore be
 * called before any read returns, while writes made before init() are silently skipped because the
 * handle is still null. Each entry holds one value, and a write never replaces a key that already
 * exists. Every I/O failure is logged and turned into a miss or a skipped write instead of being
 * thrown.
 */
package com.taobao.pha.core.rescache.disk;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.tao.log.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PackageCacheDiskLru implements IDiskCache {

    private static final String TAG = "PackageCacheDiskLru";

    /**
     * Holds the byte limit and target directory for the cache, with the directory chosen once when
     * the object is built.
     */
    public static class DiskCacheParams {
        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;

        public File diskCacheDir;

        public DiskCacheParams(Context context, String uniqueName) {
            diskCacheDir = getDiskCacheDir(context, uniqueName);
        }

        /**
         * Picks external storage when media is mounted or the external storage is not removable,
         * and the app's internal cache directory otherwise, then appends the name. For example,
         * with the name "pageres" the result is "<chosen cache path>/pageres".
         */
        File getDiskCacheDir(Context context, String uniqueName) {
            final String cachePath;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !isExternalStorageRemovable()) {
                cachePath = getExternalCacheDir(context).getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }

            return new File(cachePath + File.separator + uniqueName);
        }

        /**
         * On API 8 and above, asks the context for its external cache directory. When that is
         * unavailable or returns null, it builds the conventional path by hand.
         */
        File getExternalCacheDir(Context context) {
            File file = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                file = context.getExternalCacheDir();
            }
            // The fallback is "/Android/data/<package name>/cache/" under the external storage
            // root, so this method never returns null.
            if(null == file){
                String sFileName = "/Android/data/" + context.getPackageName() + "/cache/";
                file = new File(Environment.getExternalStorageDirectory().getPath() + sFileName);
            }
            return file;
        }

        boolean isExternalStorageRemovable() {
            return Environment.isExternalStorageRemovable();
        }
    }

    // Default disk cache size in bytes
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10;

    // Index of the single value stored per cache entry
    private static final int DISK_CACHE_INDEX = 0;

    /**
     * diskCacheDir in these params is set to null when opening fails, so later init() calls stop
     * retrying that directory.
     */
    private DiskCacheParams mCacheParams;

    /**
     * Stays null until init() opens the cache successfully, and goes back to null after close() or
     * during clear(). Each method treats null as "no cache": reads miss and writes do nothing.
     */
    private DiskLruCache mDiskLruCache;
    /**
     * Guards mDiskLruCache and mDiskCacheStarting. Readers also wait on it for init() to signal.
     */
    private final Object mDiskCacheLock = new Object();
    /**
     * Starts true so that reads issued before init() block rather than report a false miss. init()
     * is the only place that sets it back to false.
     */
    private boolean mDiskCacheStarting = true;

    public PackageCacheDiskLru(Context context) {
        mCacheParams = new DiskCacheParams(context, "pageres");
    }

    @Override
    public boolean checkExistFromDisk(String contentPageUrl) {
        // Wait for disk cache to initialize
        synchronized (mDiskCacheLock) {
            // Loops rather than waiting once, so a spurious wakeup or a notify that comes before
            // init() finishes cannot let the read continue. An interrupt restores the thread's
            // flag and reports a miss.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }

            // A null or empty URL, or a cache that failed to open, counts as not present.
            if (mDiskLruCache != null && !TextUtils.isEmpty(contentPageUrl)) {
                return mDiskLruCache.exist(contentPageUrl);
            }
            return false;
        }
    }

    private long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /**
     * Used on write failure so a half-written entry is discarded. Errors from abort are swallowed
     * so they cannot hide the original failure.
     */
    private void abortQuietly(DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void clear() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                // Raising the flag and then calling init() below, which lowers it and notifies,
                // leaves the object in the same ready state whether or not the delete succeeded.
                mDiskCacheStarting = true;
                try {
                    mDiskLruCache.delete();

                    TLog.logd(TAG, "Disk cache cleared");

                } catch (IOException e) {
                    TLog.loge(TAG, "clearCache - " + e);
                }
                // The old handle is dropped even if the delete threw, so init() opens a fresh
                // cache on the same directory.
                mDiskLruCache = null;
                init();
            }
        }
    }

    /**
     * The handle is nulled only when the close succeeds. The starting flag is left false, so later
     * reads miss right away instead of blocking, and a later init() can reopen the cache.
     */
    public void close() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    if (!mDiskLruCache.isClosed()) {
                        mDiskLruCache.close();
                        mDiskLruCache = null;

                        TLog.logd(TAG, "Disk cache closed");
                    }
                } catch (IOException e) {
                    TLog.loge(TAG, "close - " + e);
                }
            }
        }
    }

    /**
     * Flushes the cache's pending bookkeeping to disk. Does nothing when the cache was never
     * opened or has been closed.
     */
    public void flush() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();

                    TLog.logd(TAG, "Disk cache flushed");

                } catch (IOException e) {
                    TLog.loge(TAG, "flush - " + e);
                }
            }
        }
    }

    /**
     * Reads the entries for every key, in order, and joins them into one buffer. The result is all
     * or nothing: it returns null if any key is missing, the cache is unopened, the wait is
     * interrupted or an I/O error occurs. An empty key list returns an empty, non-null stream.
     */
    public ByteArrayOutputStream getContentFromDisk(List<String> keys) {
        ByteArrayOutputStream outputStream =  new ByteArrayOutputStream();
        // Wait for disk cache to initialize
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            boolean isMiss = true;
            if (mDiskLruCache != null) {
                isMiss = true;
                InputStream inputStream = null;
                try {
                    Iterator<String> iterator = keys.iterator();
                    // The loop ends in one of two ways: the iterator runs out, which is the only
                    // path that marks a hit, or a missing snapshot breaks out early.
                    while (true) {
                        if (!iterator.hasNext()) {
                            // every key was found
                            isMiss = false;
                            break;
                        }
                        String key = iterator.next();
                        TLog.logd(TAG, "Disk cache get snapshot start");
                        final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                        TLog.logd(TAG, "Disk cache get snapshot end");
                        if (snapshot == null) {
                            //there is one missing and break out;
                            TLog.logd(TAG, "Disk cache not hit");
                            isMiss = true;
                            break;
                        }

                        TLog.logd(TAG, "Disk cache hit");

                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            // The read buffer is sized to the entry's stored length so that small
                            // entries are usually read in one call. For example, an entry of 4,096
                            // bytes gets a 4,096-byte buffer, while a length of zero or less falls
                            // back to 1,024 bytes.
                            int blockSize = (int) snapshot.getLength(DISK_CACHE_INDEX);
                            if(blockSize <= 0){
                                blockSize = 1024;
                            }
                            byte[] buffer = new byte[blockSize];
                            TLog.logd(TAG, "Disk cache read start");
                            int readedLen = 0;
                            while ((readedLen = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, readedLen);
                            }
                            TLog.logd(TAG, "Disk cache read end");
                            inputStream.close();
                        }
                    }
                } catch (final IOException e) {
                    TLog.loge(TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
            if(isMiss){
                return null;
            }
            return outputStream;
        }
    }

    @Override
    public Object getContentObjectFromDisk(String contentObjectId) {
        // Wait for disk cache to initialize
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            if (mDiskLruCache != null) {
                Object value = null;
                InputStream inputStream = null;
                ObjectInputStream objectInputStream = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(contentObjectId);
                    if (snapshot != null) {
                        TLog.logd(TAG, "Disk cache hit");

                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            // The filter checks each class descriptor met while deserializing.
                            // String values are written by Java serialization in a form that does
                            // not go through resolveClass, so a map of strings passes, while any
                            // other class raises InvalidClassException.
                            objectInputStream = new ObjectInputStream(inputStream) {
                                @Override
                                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                    // The only object cached is PackageCache's HashMap of Strings.
                                    if (!HashMap.class.getName().equals(desc.getName())) {
                                        throw new InvalidClassException(desc.getName(), "not a cached type");
                                    }
                                    return super.resolveClass(desc);
                                }
                            };
                            value = objectInputStream.readObject();
                        }
                    }
                } catch (final IOException e) {
                    TLog.loge(TAG, "getBitmapFromDiskCache - " + e);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (objectInputStream != null) {
                            objectInputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
                return value;
            }
            return null;
        }
    }

    @Override
    public void init() {
        // Set up disk cache
        synchronized (mDiskCacheLock) {
            // Opening is skipped when a live cache already exists, but the flag is still cleared
            // below, so a repeated init() call only wakes the waiting readers.
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                final File diskCacheDir = mCacheParams.diskCacheDir;
                if (diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        diskCacheDir.mkdirs();
                    }
                    // The cache opens only if the free space is strictly more than the limit of
                    // 10,485,760 bytes by default. With exactly 10 MiB free it stays null, and
                    // every read then misses without waiting.
                    if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
                        try {
                            mDiskLruCache = com.taobao.pha.core.rescache.disk.DiskLruCache
                                    .open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);

                            TLog.logd(TAG, "Disk cache initialized");

                        } catch (final IOException e) {
                            // Nulling the directory makes the check above skip any later open
                            // attempt on this object.
                            mCacheParams.diskCacheDir = null;
                            TLog.loge(TAG, "initDiskCache - " + e);
                        }
                    }
                }
            }
            // This runs whether opening succeeded, failed or was skipped, so readers never stay
            // blocked after init(). They then see either a live cache or null.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    @Override
    public void putContentObjectToDiskCache(String contentObjectId, Object contentObject) {
        // A null value or key is ignored before the lock is taken, so it never reaches the cache's
        // edit call.
        if (contentObject == null) {
            return;
        }
        if(contentObjectId == null){
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                DiskLruCache.Editor editor = null;
                DiskLruCache.Snapshot snapShot = null;
                OutputStream outputStream = null;
                ObjectOutputStream objectOutputStream = null;
                try {
                    // An existing entry is never replaced. Callers that need new content must
                    // remove the key first.
                    snapShot = mDiskLruCache.get(contentObjectId);
                    if (snapShot == null) {
                        editor = mDiskLruCache.edit(contentObjectId);
                        if (editor != null) {
                            outputStream = editor.newOutputStream(DISK_CACHE_INDEX);

                            // The value must be serializable. A failure here is caught below and
                            // the edit is aborted, so no partial entry is kept.
                            objectOutputStream = new ObjectOutputStream(outputStream);

                            objectOutputStream.writeObject(contentObject);

                            objectOutputStream.close();

                            editor.commit();
                        }
                    } else {
                        // On a hit, the snapshot's stream is only closed, which releases it
                        // without reading.
                        snapShot.getInputStream(DISK_CACHE_INDEX).close();
                    }
                } catch (final IOException e) {
                    // Aborting with a null editor is a no-op, so failures that happen before
                    // edit() only log.
                    abortQuietly(editor);
                    TLog.loge(TAG, "addBitmapToCache - " + e);
                } catch (Exception e) {
                    abortQuietly(editor);
                    TLog.loge(TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public void putContentToDiskCache(String contentId, String content) {
        if (content == null) {
            return;
        }
        if(contentId == null){
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                DiskLruCache.Editor editor = null;
                DiskLruCache.Snapshot snapShot = null;
                OutputStream outputStream = null;
                OutputStreamWriter outputStreamWriter = null;
                try {
                    snapShot = mDiskLruCache.get(contentId);
                    if (snapShot == null) {
                        editor = mDiskLruCache.edit(contentId);
                        if (editor != null) {
                            outputStream = editor.newOutputStream(DISK_CACHE_INDEX);
                            // The writer uses the platform default charset, which is the same one
                            // the reader in getContentFromDisk(String) uses, so text read back on
                            // the same device matches what was written.
                            outputStreamWriter = new OutputStreamWriter(outputStream);
                            outputStreamWriter.write(content);
                            outputStreamWriter.flush();
                            // The text is flushed into the entry stream before commit, so the
                            // committed entry holds the whole string.
                            editor.commit();
                            outputStreamWriter.close();
                            outputStream.close();
                        }
                    } else {
                        snapShot.getInputStream(DISK_CACHE_INDEX).close();
                    }
                } catch (final IOException e) {
                    abortQuietly(editor);
                    TLog.loge(TAG, "addBitmapToCache - " + e);
                } catch (Exception e) {
                    abortQuietly(editor);
                    TLog.loge(TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public void removeOneItemFromDisk(String key) {
        // Reads the handle once, without the lock, so a close() running at the same moment cannot
        // make it null between the check and the call.
        DiskLruCache diskLruCache = mDiskLruCache;
        if(diskLruCache != null){
            try {
                diskLruCache.remove(key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void putContentToDiskCache(String contentId, byte[] content) {
        if (content == null) {
            return;
        }
        if(contentId == null){
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                DiskLruCache.Editor editor = null;
                DiskLruCache.Snapshot snapShot = null;
                OutputStream outputStream = null;
                try {
                    // Same put-if-absent rule as the other writers. The array is written in full,
                    // and an empty array commits an entry of zero length.
                    snapShot = mDiskLruCache.get(contentId);
                    if (snapShot == null) {
                        editor = mDiskLruCache.edit(contentId);
                        if (editor != null) {
                            outputStream = editor.newOutputStream(DISK_CACHE_INDEX);

                            outputStream.write(content);
                            outputStream.flush();

                            editor.commit();
                            outputStream.close();
                        }
                    } else {
                        snapShot.getInputStream(DISK_CACHE_INDEX).close();
                    }
                } catch (final IOException e) {
                    abortQuietly(editor);
                    TLog.loge(TAG, "addBitmapToCache - " + e);
                } catch (Exception e) {
                    abortQuietly(editor);
                    TLog.loge(TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Returns the whole entry decoded as text, or null on a miss, an interrupt, an unopened cache
     * or an I/O error.
     */
    @Override
    public String getContentFromDisk(String contentId) {
        // Wait for disk cache to initialize
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            String value = null;
            if (mDiskLruCache != null) {
                InputStream inputStream = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(contentId);
                    if (snapshot != null) {
                        TLog.logd(TAG, "Disk cache hit");

                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                            StringWriter stringWriter = new StringWriter();
                            // The stored length counts bytes, so for single-byte text the char
                            // buffer usually holds the whole entry in one read. For example, 2,000
                            // bytes of ASCII gives a 2,000-char buffer and one pass through the
                            // loop.
                            int blockSize = (int) snapshot.getLength(DISK_CACHE_INDEX);
                            if(blockSize <= 0){
                                blockSize = 1024;
                            }
                            char[] buffer = new char[blockSize];
                            int readedLen = 0;
                            while ((readedLen = inputStreamReader.read(buffer)) != -1) {
                                stringWriter.write(buffer, 0, readedLen);
                            }
                            inputStreamReader.close();
                            value = stringWriter.toString();
                        }
                    }
                } catch (final IOException e) {
                    TLog.loge(TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
            return value;
        }
    }
}
