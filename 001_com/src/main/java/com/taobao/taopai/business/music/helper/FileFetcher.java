package com.taobao.taopai.business.music.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.music.db.FileCache;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.File;

/**
 * Centralized file fetcher for music/sticker/template assets.
 * <p>
 * Combines a file-based cache ({@link FileCache}) with async download
 * ({@link DownloadTaskManager}).  On fetch: first checks the local cache;
 * if hit, returns the cached file immediately; if miss and download is
 * allowed, enqueues a background download and caches the result on success.
 * </p>
 */
@SuppressLint("StaticFieldLeak")
public class FileFetcher {

    // Cache capacity: 64 MB
    private static final long FILE_CAPACITY = 1024 * 1024 * 64;
    // Cache sub-directory relative to the app cache dir
    private static String LOCAL_MPEG_CACHE_DIR_NAME = "taopai_music";
    // Database name for cache entry metadata
    private static String DB_NAME = "taopai_music_db";
    // Diagnostic tag
    private static final String TAG = "fxj";

    /**
     * Per-type singleton holders (DCL).
     */
    private static volatile FileFetcher instance;
    /**
     * There is one singleton per type, but DB_NAME and LOCAL_MPEG_CACHE_DIR_NAME are static and
     * shared by all of them. A fetch uses whatever values the last getter or setter wrote.
     */
    private static volatile FileFetcher templateInstance;
    private static volatile FileFetcher filterInstance;
    private static volatile FileFetcher pasterInstance;

    /** Result event returned to the caller for each fetch/download attempt */
    public static class FetchEvent{
        // Downloaded or cached file (null on failure)
        public File file;
        // Source URL
        public String url;
        // true when the result came from cache without a network request
        public boolean isHitCache;
        // Error code: "request_error" (network) or "no_cache" (cache-only miss)
        public static final String REQUEST_ERROR = "request_error";
        /**
         * Set on cache-only misses and on cache entries whose file cannot be read. Download
         * failures carry REQUEST_ERROR.
         */
        public static final String NO_CACHE = "no_cache";
        public String code;
        // Position of this item in the caller's data set
        public int position;

        public FetchEvent(File file, String url, boolean isHitCache, String code, int position) {
            this.file = file;
            this.url = url;
            this.code = code;
            this.isHitCache = isHitCache;
            this.position = position;
        }
    }

    /** Callback invoked at each phase of the fetch lifecycle */
    public interface FetchListener {
        /** Called when a network download starts */
        void onDownloadStart();
        /** 0..100 progress callback */
        void onFetchProgress(int percent);
        /** Delivered on success; event.file is the cached or downloaded file */
        void onFetchSuccess(FetchEvent event);
        /** Delivered on any failure (missing cache, HTTP error, network exception) */
        void onFetchFailure(FetchEvent fetchEvent);
    }

    // Main thread handler for safe UI callback dispatch
    private Handler mUIHandler;

    private Context mContext;
    // File-based cache backing store
    private FileCache mFileCache;
    // Resolved cache directory
    private File mLocalFileCacheDir;
    // Monitor object guarding FileCache creation, lookup and store
    private final Object mLock = new Object();
    // Optional session client reference
    private SessionClient mSessionClient;
    // Fetch type identifier ("Music" / "Sticker" / "Template")
    private String fetchType;

    private FileFetcher(Context context) {
        mContext = context.getApplicationContext();
        // Every listener callback is posted here, so it runs on the main thread whatever thread
        // the fetch or download ended on.
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Dispatch onDownloadStart on the main thread.
     */
    private void dispatchDowloadStart(final FetchListener fetchListener) {
        if (fetchListener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override public void run() {
                fetchListener.onDownloadStart();
            }
        });
    }

    /**
     * Dispatch onFetchFailure on the main thread.
     */
    private void dispatchFetchFailure(final FetchListener fetchListener, final FetchEvent fetchEvent) {
        if (fetchListener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override public void run() {
                fetchListener.onFetchFailure(fetchEvent);
            }
        });
    }

    /**
     * Dispatch onFetchProgress on the main thread.
     */
    private void dispatchFetchProgress(final FetchListener fetchListener, final int progress) {
        if (fetchListener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override public void run() {
                fetchListener.onFetchProgress(progress);
            }
        });
    }

    /**
     * Dispatch onFetchSuccess on the main thread.
     */
    private void dispatchFetchSuccess(final FetchListener fetchListener, final FetchEvent fetchEvent) {
        if (fetchListener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override public void run() {
                fetchListener.onFetchSuccess(fetchEvent);
            }
        });
    }

    /**
     * Return the filter-type singleton, switching the cache dir and DB name
     * to filter-specific values.
     */
    @Deprecated
    public static FileFetcher getFilterInstace(Context context) {
        // Written before the singleton lookup, so these names take effect for the next fetch on
        // any instance, not only this one.
        DB_NAME = "taopai_filter_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_filter";

        return getFilterInstance(context);
    }

    private static FileFetcher getFilterInstance(Context context) {
        if(filterInstance == null) {

            synchronized(FileFetcher.class) {

                if(filterInstance == null) {
                    // fetchType is not set for this instance, so getFetchType() returns null for
                    // it.
                    filterInstance = new FileFetcher(context);
                }
            }

        }

        return filterInstance;

    }

    private static FileFetcher getInstance(Context context) {
        if(instance == null) {
            synchronized(FileFetcher.class) {
                if(instance == null) {
                    instance = new FileFetcher(context);
                    instance.fetchType = "Music";
                }
            }
        }
        return instance;
    }

    /**
     * Resolve the cache directory: app cache dir -> files dir -> external cache
     * dir (first non-null wins), with a well-known sub-directory appended.
     */
    private File getLocalDownloadCacheDir(Context context) {

        // Reads mContext; the context parameter is not read. Fallback order is cache dir, then
        // files dir, then external cache dir.
        File downloadFileDir = mContext.getCacheDir();

        if(downloadFileDir == null) {
            downloadFileDir = mContext.getFilesDir();
        }

        if(downloadFileDir == null) {
            downloadFileDir = mContext.getExternalCacheDir();
        }

        File f = new File(downloadFileDir, LOCAL_MPEG_CACHE_DIR_NAME);

        if (!f.exists()) {

            f.mkdirs();
        }

        return f;
    }

    /**
     * Return the music-type singleton (default path).
     */
    @Deprecated
    public static FileFetcher getMusicInstance(Context context) {
        DB_NAME = "taopai_music_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_music";

        return getInstance(context);
    }

    /**
     * Return the sticker-type singleton, switching the cache dir and DB name
     * to paster-specific values.
     */
    @Deprecated
    public static FileFetcher getPasterInstace(Context context) {
        DB_NAME = "taopai_paster_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_paster";

        return getPasterInstance(context);
    }

    private static FileFetcher getPasterInstance(Context context) {
        if(pasterInstance == null) {
            synchronized(FileFetcher.class) {
                if(pasterInstance == null) {
                    pasterInstance = new FileFetcher(context);
                    pasterInstance.fetchType = "Sticker";
                }
            }
        }
        return pasterInstance;
    }

    /**
     * Return the template-type singleton, switching the cache dir and DB name
     * to template-specific values.
     */
    public static FileFetcher getTemplateInstace(Context context) {
        DB_NAME = "taopai_template_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_template";

        return getTemplateInstance(context);
    }

    private static FileFetcher getTemplateInstance(Context context) {
        if(templateInstance == null) {
            synchronized(FileFetcher.class) {
                if(templateInstance == null) {
                    templateInstance = new FileFetcher(context);
                    templateInstance.fetchType = "Template";
                }
            }
        }
        return templateInstance;
    }

    public void downLoadFileByUrl(String url, final FetchListener fetchListener, String fileExt) {
        downLoadFileByUrl(url, fetchListener, fileExt, null);
    }

    public void fetchFileByUrl(@NonNull String url, FetchListener fetchListener, boolean interruptBeforeStart, String fileExt) {
        fetchFileByUrl(url, fetchListener, interruptBeforeStart, fileExt, null);
    }

    public Context getContext() {
        return mContext;
    }

    /** Return the fetch type identifier ("Music" / "Sticker" / "Template") */
    public String getFetchType() {
        return fetchType;
    }

    public SessionClient getSessionClient() {
        return mSessionClient;
    }

    public FileFetcher setCacheName(String cacheName) {
        // Writes the static shared by every instance. It applies from the next fetch, when the
        // cache directory is resolved again.
        this.LOCAL_MPEG_CACHE_DIR_NAME = cacheName;
        // Returns this instance so calls can be chained.
        return this;
    }

    public FileFetcher setDBName(String dbName) {
        this.DB_NAME = dbName;
        return this;
    }

    public FileFetcher setSessionClient(SessionClient sessionClient) {
        this.mSessionClient = sessionClient;
        return this;
    }

    /**
     * Unconditionally download a URL to the app cache directory without
     * looking up the cache first.
     */
    public void downLoadFileByUrl(String url, final FetchListener fetchListener, String fileExt, Object externObj) {
        DownloadTrackerImpl tracker = new DownloadTrackerImpl(this, externObj);
        FetchListener trackerListener = new WrapperTrackerFetchListener(tracker, fetchListener);
        // DownloadTaskManager never calls onDownloadStart, so this call is the only start event
        // for this download.
        dispatchDowloadStart(trackerListener);

        // Resolved once and then kept. Only a fetch re-resolves it, so a later name change reaches
        // downloads after the next fetch.
        if(mLocalFileCacheDir == null) {
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
        }

        // The downloaded file reaches the cache only if an earlier fetch on this instance created
        // mFileCache. Otherwise onSuccess just reports it.
        final DownloadTaskManager.DownloadTask downloadTask = new DownloadTaskManager.DownloadTask(url, mLocalFileCacheDir.getPath(),
                new DownloadListenerWrapper(trackerListener), fileExt, 0);
        // If a download for this URL is already pending, this task joins it and gets that
        // download's file, directory and position.
        DownloadTaskManager.getInstance(mContext).addTask(downloadTask);
    }

    /**
     * Core fetch entry point: checks the on-device cache first, then falls
     * back to download if allowed.
     * <p>
     * The FileCache is recreated and initialized on every fetch under {@link #mLock}.
     * If the cache hit but the file is unreadable, the fetcher fails immediately
     * rather than re-downloading.
     * </p>
     */
    public void fetchFileByUrl(@NonNull String url, FetchListener fetchListener, boolean interruptBeforeStart, String fileExt, Object externObj) {
        DownloadTrackerImpl tracker = new DownloadTrackerImpl(this, externObj);
        FetchListener trackerListener = new WrapperTrackerFetchListener(tracker, fetchListener);

        // A null url is only logged. Without a cache hit it reaches addTask, which drops it, so no
        // listener is ever called.
        if(url == null) {
            Log.e(TAG, "fetchFileByUrl: url is null", new Exception());
        }

        FileCache.CacheEntry entry = null;
        synchronized(mLock) {
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
            // A new FileCache is built on each fetch with the current DB_NAME and directory.
            // onSuccess stores into whichever cache the latest fetch on this instance created.
            mFileCache = new FileCache(mContext, mLocalFileCacheDir, DB_NAME, FILE_CAPACITY);

            try {
                // Exceptions are swallowed, and lookup still runs on this cache.
                mFileCache.initialize();
            } catch(Exception e) {
                // Cache initialization failure should not block download
            }

            entry = mFileCache.lookup(url);
        }

        // Cache results go straight to the caller's listener, bypassing the tracker
        if(entry != null) {
            Log.d(TAG, "[fetchFileByUrl] hit fileCache, cache tag: " + entry.tag + ",path:" + entry.cacheFile + ",dir=" + mLocalFileCacheDir);

            final File tmp = entry.cacheFile;
            // An entry whose file cannot be read fails with NO_CACHE and isHitCache false. No
            // download is tried.
            if(tmp == null || !tmp.canRead()) {
                FetchEvent fetchEvent = new FetchEvent(null, url, false, FetchEvent.NO_CACHE, 0);
                dispatchFetchFailure(fetchListener, fetchEvent);
            } else {
                FetchEvent fetchEvent = new FetchEvent(tmp, url, true, null, 0);
                dispatchFetchSuccess(fetchListener, fetchEvent);
            }

            return;
        }

        // No cache, check if download is allowed. If not, notifies error and delivers null file.
        if (!interruptBeforeStart) {
            // A false flag means cache only. This failure goes to the caller's listener directly,
            // so the tracker records nothing.
            FetchEvent fetchEvent = new FetchEvent(null, url, false, FetchEvent.NO_CACHE, 0);
            dispatchFetchFailure(fetchListener, fetchEvent);
            return;
        }

        // Cache miss and download is allowed.

        dispatchDowloadStart(trackerListener);

        // Add task to DownloadTaskManager and start download.
        final DownloadTaskManager.DownloadTask downloadTask = new DownloadTaskManager.DownloadTask(url, mLocalFileCacheDir.getPath(), new DownloadListenerWrapper(trackerListener), fileExt, 0);
        // The task's position is always 0 in this overload.
        DownloadTaskManager.getInstance(mContext).addTask(downloadTask);
    }

    /** Resolve the cache directory (variant with unused boolean flag) */
    private File getLocalDownloadCacheDir(Context context, boolean isSwitchUri) {
        File downloadFileDir = mContext.getCacheDir();

        if(downloadFileDir == null) {
            downloadFileDir = mContext.getFilesDir();
        }

        if(downloadFileDir == null) {
            downloadFileDir = mContext.getExternalCacheDir();
        }

        File f = new File(downloadFileDir, LOCAL_MPEG_CACHE_DIR_NAME);

        if (!f.exists()) {

            f.mkdirs();
        }

        return f;
    }

    /**
     * Fetch with explicit position tracking so the result's position
     * identifies the item.
     */
    public void fetchFileByUrl(@NonNull String url, FetchListener fetchListener, boolean interruptBeforeStart, String fileExt, int pos) {
        fetchFileByUrl(url, fetchListener, interruptBeforeStart, fileExt, pos, null);
    }

    /**
     * Fetch with explicit position tracking and an extra tracking object.
     * Like the 5-arg overload, but the position is carried in the results
     * and no download-start callback is dispatched.
     */
    public void fetchFileByUrl(@NonNull String url, FetchListener fetchListener, boolean interruptBeforeStart, String fileExt, int pos, Object externObj) {
        if(url == null) {
            Log.e(TAG, "fetchFileByUrl: url is null", new Exception());
        }

        DownloadTrackerImpl tracker = new DownloadTrackerImpl(this, externObj);
        FetchListener trackerListener = new WrapperTrackerFetchListener(tracker, fetchListener);

        FileCache.CacheEntry entry = null;
        synchronized(mLock) {
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
            mFileCache = new FileCache(mContext, mLocalFileCacheDir, DB_NAME, FILE_CAPACITY);

            try {
                mFileCache.initialize();
            } catch(Exception e) {
                // Cache initialization failure should not block download
            }

            entry = mFileCache.lookup(url);
        }

        // Cache results go straight to the caller's listener, bypassing the tracker
        if(entry != null) {
            Log.d(TAG, "[fetchFileByUrl] hit fileCache, cache tag: " + entry.tag + ",path:" + entry.cacheFile + ",dir=" + mLocalFileCacheDir);
            final File tmp = entry.cacheFile;
            if(tmp == null || !tmp.canRead()) {
                FetchEvent fetchEvent = new FetchEvent(null, url, false, FetchEvent.NO_CACHE, pos);
                dispatchFetchFailure(fetchListener, fetchEvent);
            } else {
                FetchEvent fetchEvent = new FetchEvent(tmp, url, true, null, pos);
                dispatchFetchSuccess(fetchListener, fetchEvent);
            }

            return;
        }

        if(!interruptBeforeStart) {
            FetchEvent fetchEvent = new FetchEvent(null, url, false, FetchEvent.NO_CACHE, pos);
            dispatchFetchFailure(fetchListener, fetchEvent);
            return;
        }

        // No start event is dispatched, so neither the caller nor the tracker gets onDownloadStart
        // for downloads begun here.
        final DownloadTaskManager.DownloadTask downloadTask = new DownloadTaskManager.DownloadTask(url, mLocalFileCacheDir.getPath(), new DownloadListenerWrapper(trackerListener), fileExt, pos);
        DownloadTaskManager.getInstance(mContext).addTask(downloadTask);
    }

    /**
     * Adapter that wires a {@link DownloadTaskManager.DownloadListener} (download side)
     * to a {@link FetchListener} (caller side), dispatching every callback
     * on the main thread.
     */
    private class DownloadListenerWrapper implements DownloadTaskManager.DownloadListener {
        FetchListener fetchListener = null;

        DownloadListenerWrapper(FetchListener fetchListener) {
            this.fetchListener = fetchListener;
        }

        @Override
        public void onDownloadStart() {
            dispatchDowloadStart(fetchListener);
        }

        @Override
        public void onFailure(String url, int pos) {
            // Every download failure is reported as REQUEST_ERROR, whatever the cause.
            FetchEvent fetchEvent = new FetchEvent(null, url, false, FetchEvent.REQUEST_ERROR, pos);
            dispatchFetchFailure(fetchListener, fetchEvent);
        }

        @Override
        public void onProgress(final int progress) {
            dispatchFetchProgress(fetchListener, progress);
        }

        /**
         * On download success:
         * 1. Store the file into the cache (synchronized on mLock)
         * 2. Dispatch onFetchSuccess
         */
        @Override
        public void onSuccess(final String url, final File file, int pos) {
            // The file is stored before the success is posted, so a fetch made from onFetchSuccess
            // finds it in the cache.
            synchronized(mLock) {
                if(mFileCache != null) {
                    Log.i(TAG, "download success, store file cache.");
                    mFileCache.store(url, file);
                }
            }

            FetchEvent fetchEvent = new FetchEvent(file, url, false, null, pos);
            dispatchFetchSuccess(fetchListener, fetchEvent);
        }
    }

    private void clearCache() {

    }
}
