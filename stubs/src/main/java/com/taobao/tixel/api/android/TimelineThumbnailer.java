/* Stand-in for the video SDK's thumbnail API (com.taobao.tixel.api.android): the contracts the app's thumbnailers implement. See README. */
package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

import io.reactivex.disposables.Disposable;

/**
 * Makes a row of thumbnails along a video's timeline, handing each over as it is ready.
 */
public interface TimelineThumbnailer {

    interface OnProgressCallback {
        void onProgress(TimelineThumbnailer sender, int index, Bitmap bitmap);
    }

    void setOnProgressCallback(OnProgressCallback callback);

    /** The longest side of each thumbnail in pixels. */
    void setImageSize(int size);

    /** The frames' times in microseconds. */
    void setTimeList(long[] timeUsList);

    /** numItem frames spread evenly from startTime to endTime (microseconds). */
    void setTimeRange(long startTime, long endTime, int numItem);

    /** Starts; disposing stops it. */
    Disposable start();
}
