/*
 * Runs off the main thread to decide whether a changed media URI is a fresh screenshot.
 * doInBackground checks that the URI lies under the external images URI, queries it newest-first,
 * and reads the first row's file path and DATE_ADDED. The path is returned only if it names a
 * screenshot and was added within the time window. Every other case, including query failures,
 * yields null. onPostExecute then passes that result, null or not, to the TaskCallBack on the main
 * thread.
 */
package com.taobao.quatavio.screenshot;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.quatavio.utils.MJLogUtil;

public class ParSerAsyncTask extends AsyncTask<ParSerAsyncTask.ParSerParams, Integer, String> {
    private TaskCallBack mTaskCallBack;
    //截图添加时间与当前时间允许的最大差值（秒）
    private static final long DEFAULT_DETECT_WINDOW_SECONDS = 10;
    private static final String TAG = "ScreenShotManager";
    /**
     * Newest-first order makes moveToFirst land on the most recently added image when the URI
     * covers several rows.
     */
    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
    private static final String EXTERNAL_CONTENT_URI_MATCHER =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,};

    public ParSerAsyncTask(TaskCallBack mTaskCallBack) {
        this.mTaskCallBack = mTaskCallBack;
    }

    /**
     * Only the English keyword is matched case-insensitively; for example,
     * "/Pictures/Screenshots/a.png" matches via toLowerCase. A null path throws here, and the
     * catch in doInBackground turns that into a null result.
     */
    private static boolean matchPath(String path) {
        return path.toLowerCase().contains("screenshot")
                || path.contains("截屏")
                || path.contains("截图");
    }

    /**
     * Both values are in seconds. For example, currentTime 1000 and dateAdded 995 differ by 5 and
     * match, while 985 differs by 15 and fails. The absolute value also accepts timestamps
     * slightly in the future.
     */
    private static boolean matchTime(long currentTime, long dateAdded) {
        return Math.abs(currentTime - dateAdded) <= DEFAULT_DETECT_WINDOW_SECONDS;
    }

    @Override
    protected String doInBackground(ParSerParams... params) {
        // Only the first parameter is used; any extra ones are ignored.
        if (params == null || params[0] == null
                || params[0].isNull()) {
            return null;
        }
        // If the incoming URI is prefixed by the external content URI.
        if (!params[0].uri.toString().startsWith(EXTERNAL_CONTENT_URI_MATCHER)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = params[0].mContentResolver.query(
                    params[0].uri, PROJECTION, null, null, SORT_ORDER);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            String path = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // Ensure that this screenshot has been added within the past DEFAULT_DETECT_WINDOW_SECONDS seconds.
            long dateAdded = cursor.getLong(
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));

            // Divided by 1000 because DATE_ADDED is stored in seconds, not milliseconds.
            final long currentTime = System.currentTimeMillis() / 1000;
            MJLogUtil.logE(TAG, "path: " + path +
                    ", dateAdded: " + dateAdded +
                    ", currentTime: " + currentTime);

            if (matchPath(path) && matchTime(currentTime, dateAdded)) {
                return path;
            }
        } catch (Exception e) {
            // Any query or column error is only logged, and the method falls through to return
            // null.
            MJLogUtil.logE(TAG, "open cursor fail" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (mTaskCallBack != null) {
            mTaskCallBack.onTaskFinished(result);
        }
    }

    public static class ParSerParams{
        ContentResolver mContentResolver;
        Uri uri;

        public ParSerParams(ContentResolver mContentResolver, Uri uri) {
            this.mContentResolver = mContentResolver;
            this.uri = uri;
        }

        public boolean isNull() {
            return uri == null || mContentResolver == null;
        }
    }

    public interface TaskCallBack {
        void onTaskFinished(String result);
    }
}
