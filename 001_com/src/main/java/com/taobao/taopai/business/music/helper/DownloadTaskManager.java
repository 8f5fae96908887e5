package com.taobao.taopai.business.music.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.taopai.business.share.imgpicker.utils.FileUtils;
import com.taobao.taopai.logging.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lightweight download manager built on {@link DegradableNetwork}.
 * Keeps a small in-memory queue of pending download tasks and dispatches
 * completion/progress/failure callbacks to registered listeners.
 */
@SuppressLint("StaticFieldLeak")
public class DownloadTaskManager {

    /**
     * Callback interface for download lifecycle events.
     * Implemented by FileFetcher to wire download results back
     * to the original caller's FetchListener.
     */
    public interface DownloadListener {
        /** Called when the download is about to start */
        void onDownloadStart();
        /** Called with a whole-number percentage of the received bytes */
        void onProgress(int percent);
        /** Called on success; file is the written temp file */
        void onSuccess(String url, File file, int position);
        /** Called on any failure (missing file, HTTP error, length mismatch) */
        void onFailure(String url, int position);
    }

    /**
     * Adapter callback wired to {@link DegradableNetwork}.
     * <p>
     * Write goes directly into a temp file under {@code outDir}.
     * Progress events flow to all registered listeners for the same URL.
     * On an HTTP error or a short download the temp file is deleted.
     * </p>
     */
    private class DownloadCallback implements NetworkCallBack.FinishListener, NetworkCallBack.ResponseCodeListener, NetworkCallBack.ProgressListener {
        /**
         * Every listener batched under this URL receives this URL and this position. Both come
         * from the task that started the download, not from the listener's own task.
         */
        private String mUrl;
        private int mPos;
        private File mOutFileDir;
        private File mFile;
        /**
         * 0 means the length is unknown. No progress events are sent, and onFinished skips the
         * short-file check.
         */
        private long mContentLength;
        private OutputStream mBos;
        private long mBytesReceived;
        /**
         * Stays 0 until onResponseCode runs, so a finish without a response code is reported as a
         * failure.
         */
        private int mRetCode;

        public DownloadCallback(Context context, String url, String outDir, String fileExt, int pos) {
            mUrl = url;
            mPos = pos;

            try {
                mOutFileDir = new File(outDir);
                FileUtils.createOrExistsDir(mOutFileDir);
                // The temp file is created empty right away, so it exists even if no data ever
                // arrives. If this throws, mFile stays null and onFinished reports a failure. A
                // null fileExt gives the suffix ".tmp".
                mFile = File.createTempFile("taopai", fileExt, mOutFileDir);
            } catch(IOException e) {
                Log.e(TAG, e.toString());
            }

            mBytesReceived = 0;
        }

        /**
         * Fan-out error callback to all registered listeners for this URL.
         * Synchronized with the enclosing manager's pending-task map.
         */
        private void dispatchDownLoadError() {
            // The URL is removed before listeners are called, so any later addTask for the same
            // URL starts a new download. Listeners run while the map lock is held.
            List<DownloadTask> list = null;
            synchronized (mPendingTaskList) {
                list = mPendingTaskList.get(mUrl);
                mPendingTaskList.remove(mUrl);

                if (list != null) {
                    for (DownloadTask task : list) {
                        if (task.listener == null) {
                            continue;
                        }
                        task.listener.onFailure(mUrl, mPos);
                    }
                }
            }

        }

        /**
         * Progress callback: writes the received bytes, computes percentage from
         * Content-Length and bytes received, then fans out to all registered
         * listeners for this URL.
         */
        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent event, Object bean) {
            // Opened lazily on the first data event. If opening fails, every write is skipped and
            // only the byte count advances.
            if (mBos == null && mFile != null) {
                try {
                    mBos = new FileOutputStream(mFile);
                } catch(FileNotFoundException e) {
                    Log.e(TAG, e.toString());
                }
            }

            List<DownloadTask> list = null;
            if(event != null) {
                int size = event.getSize();

                // A failed write is logged and deletes the temp file, so onFinished reports a
                // failure. Its bytes are still counted below, so progress can run ahead of the
                // file. A short file is caught in onFinished only when Content-Length is known.
                try {
                    if (mBos != null) {
                        mBos.write(event.getBytedata(), 0, size);
                    }
                } catch(IOException e) {
                    Log.e(TAG, e.toString());
                    mFile.delete();
                }

                mBytesReceived += size;

                if(mContentLength > 0) {
                    // Computed in long before the cast, so large files do not overflow. Example:
                    // 300 of 1,200 bytes gives 300 * 100 / 1200 = 25.
                    int percent = (int) (mBytesReceived * 100 / mContentLength);
                    synchronized(mPendingTaskList) {
                        list = mPendingTaskList.get(mUrl);
                        if(list != null) {
                            for(DownloadTask task : list) {
                                if(task.listener == null) {
                                    continue;
                                }

                                task.listener.onProgress(percent);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Finalize the download: flush and close the output stream, validate
         * HTTP status code and Content-Length, and fan-out to listeners.
         */
        @Override
        public void onFinished(NetworkEvent.FinishEvent event, Object bean) {
            // Closed before the checks below so mFile.length() sees every written byte. mBos is
            // set to null only if close succeeds.
            if(mBos != null) {
                try {
                    mBos.flush();
                    mBos.close();
                    mBos = null;
                } catch(IOException e) {
                    Log.e(TAG, "[onFinished] " + e.toString());
                }
            }

            if(mFile == null || !mFile.exists()) {
                Log.e(TAG, "[onFinished] Error, Download file path " + mFile + " not exist.");
                dispatchDownLoadError();
                return;
            }

            // Only exactly 200 succeeds. Any other code, including other 2xx codes or the initial
            // 0, deletes the file and fails.
            if(mRetCode != 200) {

                Log.e(TAG, "[onFinished] Error, http respond code is not 200, retCode: " + mRetCode + ", delete tmp file path:" + mFile.getAbsolutePath());
                mFile.delete();

                dispatchDownLoadError();
                return;
            }

            long downloadFileLength = mFile.length();
            // Only a short file fails. A file longer than Content-Length passes, and an unknown
            // length of 0 skips the check. Example: Content-Length 1,000 with 900 bytes on disk
            // deletes the file.
            if(mContentLength > 0 && mContentLength > downloadFileLength) {
                Log.e(TAG, "[onFinished] Error, Download file length " + downloadFileLength + " does not equal content-length" + mContentLength);
                mFile.delete();
                dispatchDownLoadError();
                return;
            }

            synchronized(mPendingTaskList) {
                List<DownloadTask> list = mPendingTaskList.get(mUrl);
                // Removed before notifying, so every batched listener gets the same File object
                // and a later addTask for this URL downloads again.
                mPendingTaskList.remove(mUrl);

                if(list != null) {
                    for(DownloadTask task : list) {
                        if(task.listener == null) {
                            continue;
                        }

                        task.listener.onSuccess(mUrl, mFile, mPos);
                    }
                }
            }

        }

        @Override
        public boolean onResponseCode(int code, Map<String, List<String>> header, Object bean) {
            Log.v(TAG, "[onResponseCode] code:" + code + " header" + header);
            mRetCode = code;
            mContentLength = parseContentLength(header);
            return false;
        }

        /**
         * Parse the {@code Content-Length} header value.
         * @return the length, or 0 if the header is missing or unparseable
         */
        private long parseContentLength(Map<String, List<String>> header) {
            long length = 0;

            if(header == null || header.isEmpty()) {
                return length;
            }

            // Read by this exact key, and only the first value counts. A negative value parses but
            // acts like unknown, since every use tests for greater than 0.
            List<String> values = header.get("Content-Length");
            if(values == null || values.isEmpty()) {
                return length;
            }

            String value = values.get(0);
            try {
                length = Long.parseLong(value);
            } catch (NumberFormatException e) {
                length = 0;
            }

            return length;
        }
    }

    /**
     * Descriptor for a pending download request.
     * Wraps the target URL, output directory, a listener, the temp file suffix,
     * and the list position so the listener can identify which item.
     */
    public static class DownloadTask {
        public String url;
        public String outDir;
        public DownloadListener listener;
        public String type;
        public int pos;

        public DownloadTask(String url, String outDir, DownloadListener listener, String type, int pos) {
            this.url = url;
            this.outDir = outDir;
            this.listener = listener;
            this.type = type;
            this.pos = pos;
        }
    }

    // Tag used for all diagnostic logs
    private static final String TAG = "DownloadTaskManager";

    // url -> list of pending tasks for that URL
    // Synchronized on this map itself throughout all access sites
    private final HashMap<String, List<DownloadTask> > mPendingTaskList = new HashMap<String, List<DownloadTask> >();

    // Thread-safe singleton instance (double-checked locking)
    private static volatile DownloadTaskManager sDownloader;

    // Application context reference (never activity context to avoid leaks)
    private Context mContext;

    /**
     * Only the context of the first call is used. Later calls get the same instance whatever
     * context they pass.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (sDownloader == null) {
            synchronized (DownloadTaskManager.class) {
                if (sDownloader == null) {
                    sDownloader = new DownloadTaskManager(context);
                }
            }
        }

        return sDownloader;
    }

    private DownloadTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * Enqueue a new download task.
     * <p>
     * Tasks for the same URL are batched into a shared list; the same task
     * is not added twice. A {@code DownloadCallback} is created per unique
     * URL batch and wired to {@link DegradableNetwork} for the actual HTTP request.
     * </p>
     *
     * @param task the download descriptor; skipped if url or outDir is empty
     */
    public void addTask(DownloadTask task) {
        // A skipped task is dropped without calling its listener, so the caller hears nothing
        // back.
        if(task == null || TextUtils.isEmpty(task.url) || TextUtils.isEmpty(task.outDir)) {
            Log.w(TAG, "[DownloadTaskManager addTask] skip add download task.");
            return;
        }

        synchronized(mPendingTaskList) {
            List<DownloadTask> list = mPendingTaskList.get(task.url);
            if (list != null && !list.isEmpty()) {
                // Another request for the same URL is already in-flight, batch into the same callback
                if(!list.contains(task)) {
                    // contains() relies on equals, which DownloadTask does not override, so only
                    // the very same object is skipped. A task with another outDir, type or pos
                    // still joins and receives the first task's file and position.
                    list.add(task);
                }
                return;
            }

            // First listener for this URL, create the batch and start the download
            list = new ArrayList<DownloadTask>();
            list.add(task);
            mPendingTaskList.put(task.url, list);

            DegradableNetwork degradableNetwork = new DegradableNetwork(mContext);
            // Exactly one request runs per URL while it has a pending entry. The entry is cleared
            // only in onFinished.
            degradableNetwork.asyncSend(
                    new RequestImpl(task.url), null, null, new DownloadCallback(mContext, task.url, task.outDir, task.type, task.pos));
        }

    }

    public void destroy() {
    }
}
