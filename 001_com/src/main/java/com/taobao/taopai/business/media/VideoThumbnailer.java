/*
 * Produces video thumbnails asynchronously: each request extracts a key frame on a thread pool and
 * delivers the Bitmap on the Android main thread. When a request has no path, the path comes from
 * the Single given to setVideoPath, which must be set before such requests.
 */
package com.taobao.taopai.business.media;

import android.graphics.Bitmap;

import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class VideoThumbnailer implements Thumbnailer {

    private Single<String> videoPath;

    @Override
    public Single<Bitmap> requestThumbnail(ThumbnailRequest request) {

        // cache() is applied anew on each call, so every pathless request subscribes to the path
        // source again. The resolved path is written into the request for getThumbnail to read.
        return (
                (request.path != null)
                    ? Single.fromCallable(() -> getThumbnail(request))
                    : videoPath.cache().flatMap((Function) ((Function<String, SingleSource>) path -> {
                        // resolve the missing path from the video path source
                        request.path = path;
                        return Single.fromCallable(() -> getThumbnail(request));
                }))
        )
        .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
        .observeOn(AndroidSchedulers.mainThread())
        ;
    }

    private static Bitmap getThumbnail(ThumbnailRequest request) throws Exception {

        // The timestamp is converted from microseconds to milliseconds, so 1,500,000 µs becomes
        // 1500 ms. Any exception surfaces as an error of the returned Single.
        return MediaMetadataSupport.getKeyFrame(
                request.path,
                TimeUnit.MICROSECONDS.toMillis(request.timestampUs),
                request.sizeLimit,
                request.option
        );

    }

    public void setVideoPath(Single<String> videoPath) {
        this.videoPath = videoPath;
    }

}
