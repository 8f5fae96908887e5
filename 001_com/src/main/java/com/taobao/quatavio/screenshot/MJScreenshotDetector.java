/*
 * Watches the external image store and reports screenshot paths to a ScreenShotListener. A caller
 * sets the content resolver and listener through the chained setters, then calls
 * startContentObserver(); cancel() undoes the registration. Each change notification starts a new
 * ParSerAsyncTask that queries the changed URI, and its result, null included, is handed to the
 * listener's change().
 */
package com.taobao.quatavio.screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.quatavio.utils.MJLogUtil;

public final class MJScreenshotDetector {
    private static final String TAG = "ScreenShotManager";
    private ContentResolver contentResolver;

    private ScreenShotListener mScreenShotListener;
    private ParSerAsyncTask mParSerAsyncTask;

    public MJScreenshotDetector() { }

    /**
     * Only logs when no resolver was set; callers still check for null themselves.
     */
    private void checkResolverNull(){
        if(contentResolver == null){
            MJLogUtil.logE(TAG,"checkResolverNull == null");
        }
    }

    public MJScreenshotDetector contentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        return this;
    }

    public MJScreenshotDetector listener(ScreenShotListener listener) {
        this.mScreenShotListener = listener;
        return this;
    }

    ContentObserver contentObserver = new ContentObserver(null) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            MJLogUtil.logE(TAG,"onChange: " + selfChange + ", " + uri.toString());
            // The listener and the resolver must both be set, otherwise the change is dropped
            // without parsing.
            if (mScreenShotListener != null && contentResolver != null) {
                // The field keeps only the latest task, replacing any earlier one that is still
                // running.
                mParSerAsyncTask = new ParSerAsyncTask(new ParSerAsyncTask.TaskCallBack() {
                    @Override
                    public void onTaskFinished(String result) {
                        if (mScreenShotListener != null) {
                            mScreenShotListener.change(result);
                        }
                    }
                });
                mParSerAsyncTask.execute(new ParSerAsyncTask.ParSerParams(contentResolver,uri));
            }
        }
    };

    public void startContentObserver() {
        checkResolverNull();
        if(contentResolver != null) {
            MJLogUtil.logE(TAG,"startContentObserver" );
            // Passing true also reports changes to descendant URIs, such as single image rows,
            // which become the URI that ParSerAsyncTask queries.
            contentResolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
        }
    }

    public void cancel() {
        if(contentResolver != null) {
            contentResolver.unregisterContentObserver(contentObserver);
        }
        // A cancelled AsyncTask skips onPostExecute, so the listener is not called for a pending
        // result.
        if(mParSerAsyncTask != null){
            mParSerAsyncTask.cancel(true);
        }
        mParSerAsyncTask = null;
    }
}
