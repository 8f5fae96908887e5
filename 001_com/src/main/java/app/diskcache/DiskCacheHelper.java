/*
 * Wraps an OkHttp DiskLruCache that stores byte arrays on disk under the MD5 hex digest of a
 * string key. The shared instance lives in Holder. init must run before put, and before
 * getCacheFile, which reads the singleton's cache directory. hasEntry checks for a readable entry.
 * put writes a single value through an editor that is either committed or aborted.
 */
package app.diskcache;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

public final class DiskCacheHelper {

    private static final String TAG = "DiskLruCacheHelper";

    /**
     * Null until init is called; hasEntry treats null as no entry.
     */
    public DiskLruCache cache;

    /**
     * The JVM loads the Holder class on first access to INSTANCE, so its class initialization
     * creates the singleton lazily and thread-safely.
     */
    public static final class Holder {
        public static final DiskCacheHelper INSTANCE = new DiskCacheHelper();
    }



    /**
     * 使用文件路劲初始化diskLruCache
     *
     * @param cacheDirectory
     */
    public void init(File cacheDirectory) {
        // The arguments are app version 1, one value per entry and a size limit of 10 * 1024 *
        // 1024 = 10,485,760 bytes. Changing the version number makes DiskLruCache discard what is
        // already on disk.
        this.cache = new DiskLruCache(FileSystem.SYSTEM, cacheDirectory, 1, 1, 10 * 1024 * 1024, new TaskRunner(
                new TaskRunner.RealBackend(new CacheThreadFactory())));
    }


    public static File getCacheFile(String key) {
        // 以key的md5作为缓存文件名
        String cacheKey = ByteString.encodeUtf8(key).md5().hex();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Get: Obtained: " + cacheKey + " for for Key: " + key);
        }
        // Value index 0 is the only slot, because the value count is 1. DiskLruCache names a
        // committed value file key.index, so this path points at the stored bytes, and the file
        // exists only after put has committed.
        return new File(Holder.INSTANCE.cache.getDirectory(), cacheKey + "." + 0);
    }


    /**
     * 判断缓存中是否有指定的key
     */
    public boolean hasEntry(String key) {
        if (cache == null) {
            return false;
        }
        try {
            // The key is hashed the same way as in put, so both address one entry. get returns
            // null for missing or uncommitted entries.
            DiskLruCache.Snapshot snapshot = cache.get(ByteString.encodeUtf8(key).md5().hex());
            if (snapshot == null) {
                return false;
            }
            // Only existence matters here, so the snapshot is closed at once to release its open
            // sources.
            snapshot.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    public void put(String key, byte[] content) {
        DiskLruCache.Editor editor = null;
        BufferedSink bufferedSink = null;
        try {
            String digest = ByteString.encodeUtf8(key).md5().hex();
            // edit returns null while another editor holds the same entry, so two writers of one
            // key never overlap.
            editor = cache.edit(digest);
            if (editor == null) {
                Log.w(TAG, "the entry spcified key:" + digest + " is editing by other . ");
                return;
            }
            bufferedSink = Okio.buffer(editor.newSink(0));
            bufferedSink.write(content);
            bufferedSink.flush();
            // Commit publishes the written bytes; until then readers still see the previous value
            // or none.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            if (editor != null) {
                try {
                    // Abort discards the partial write, so a failed put leaves the entry as it
                    // was.
                    editor.abort();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Runs on both the success and failure paths; after a commit it only releases the
            // stream.
            if (bufferedSink != null) {
                try {
                    bufferedSink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
