package com.taobao.taopai.business.music.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;
import java.io.IOException;

@SuppressLint("StaticFieldLeak")
public class UnZipManager {
    private static volatile UnZipManager instance;

    /**
     * Monitor object serializing zip extractions. It is held only around the
     * extraction inside {@code doInBackground()}; the {@code onPostExecute}
     * callback fires outside the synchronized block.
     */
    private final Object mLock = new Object();

    /**
     * Unzip a fetched file into the given target directory.
     * <p>
     * Performs the extraction on a background thread (THREAD_POOL_EXECUTOR),
     * reporting the result on the main thread via {@link UnZipListener}.
     * Nothing happens unless both the file and the target dir exist.
     * </p>
     */
    public void unZipFile(final FileFetcher.FetchEvent fetchEvent, final File targetDir, final UnZipListener unZipListener) {
        // fetchEvent.file must be non-null. Failure events from FileFetcher carry a null file.
        final File zipFile = fetchEvent.file;
        final File tmp = targetDir;

        // If either is missing, nothing runs and the listener is never called.
        if(zipFile.exists() && tmp.exists()) {
            new AsyncTask<Void, Void, UnZipEvent>() {
                @Override
                public UnZipEvent doInBackground(Void... params) {
                    // unzip
                    File unZipFile = null;

                    // The manager is a singleton, so extractions run one at a time even though the
                    // pool runs tasks in parallel.
                    synchronized(mLock) {
                        try {
                            unZipFile = TPFileUtils.unzip(zipFile, tmp, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            unZipFile = null;
                        }
                    }

                    // A failed result still carries the url, so the listener can tell which
                    // fetch it belongs to.
                    return (unZipFile != null && unZipFile.exists() && unZipFile.isDirectory())? new UnZipEvent(unZipFile, fetchEvent.url) : new UnZipEvent(null, fetchEvent.url);
                }

                @Override
                protected void onPostExecute(UnZipEvent result) {
                    if (unZipListener == null) {
                        return;
                    }
                    if (result.targetDir == null) {
                        unZipListener.UnZipFailure(result);
                    } else {
                        unZipListener.UnZipSuccess(result);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Result of a zip extraction.
     * {@code targetDir} is null on failure, so the caller must check this
     * field to distinguish success vs failure.
     */
    public static class UnZipEvent{
        /** The extracted directory, or null on failure */
        public File targetDir;
        /** The original zip file's source URL, for caller-side identification */
        public String url;

        public UnZipEvent(File targetDir, String url) {
            this.targetDir = targetDir;
            this.url = url;
        }
    }

    public interface UnZipListener {
        void UnZipSuccess(UnZipEvent unZipEvent);
        void UnZipFailure(UnZipEvent unZipEvent);
    }

    private UnZipManager(Context context) {

    }

    public static UnZipManager getInstance(Context context) {
        if(instance == null) {
            // Locks on FileFetcher.class, the same monitor the FileFetcher getters use. The
            // context is not used.
            synchronized(FileFetcher.class) {
                if(instance == null) {
                    instance = new UnZipManager(context);
                }
            }
        }
        return instance;
    }
}
