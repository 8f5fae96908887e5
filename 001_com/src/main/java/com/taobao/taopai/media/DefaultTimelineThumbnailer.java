/*
 * Produces thumbnails of a media source at chosen timestamps by passing the stored settings to a
 * TPMediaFrame once the source locator is available. The setters only record state: a source
 * Single, a list of microsecond timestamps, an image size and a progress callback. start() waits
 * for the locator, then creates and starts a TPMediaFrame from the current timestamp list and
 * image size. That frame is registered as the emitter's cancellable, so disposing the returned
 * Disposable cancels it. Errors are reported to Trackers with code 0.
 */
package com.taobao.taopai.media;

import com.taobao.taopai.business.record.videopicker.TPMediaFrame;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class DefaultTimelineThumbnailer implements TimelineThumbnailer {
    private long[] timeUsList;
    private int imageSize;
    private Single<DefaultDataLocator> path;

    private TimelineThumbnailer.OnProgressCallback onProgressCallback;

    @Override
    public void setImageSize(int size) {
        this.imageSize = size;
    }

    @Override
    public void setOnProgressCallback(OnProgressCallback onProgressCallback) {
        this.onProgressCallback = onProgressCallback;
    }

    public TimelineThumbnailer setSource(Single<DefaultDataLocator> single) {
        this.path = single;
        return this;
    }

    @Override
    public void setTimeList(long[] lst) {
        timeUsList = lst;
    }

    /**
     * Fills numItem evenly spaced timestamps starting at startTime; integer division drops the
     * remainder, so 0..1000 with 3 items gives step 333 and times 0, 333, 666. numItem must be
     * positive: zero fails in the division.
     */
    @Override
    public void setTimeRange(long startTime, long endTime, int numItem) {
        timeUsList = new long[numItem];
        long duration = endTime - startTime;
        long step = duration / numItem;
        timeUsList[0] = startTime;
        for (int i = 0; i < timeUsList.length - 1; i++) {
            timeUsList[i + 1] = timeUsList[i] + step;
        }
    }

    @Override
    public Disposable start() {
        // The callback is read once here, so replacing it later does not affect a run already
        // started; with no callback, the frame gets a null listener.
        TimelineThumbnailer.OnProgressCallback callback = onProgressCallback;
        TPMediaFrame.IListener listener = null == callback ? null
                : (index, bitmap) -> callback.onProgress(DefaultTimelineThumbnailer.this, index, bitmap);
        // timeUsList and imageSize are read only when the locator arrives, so a setter called
        // after start but before that point still takes effect.
        Completable completable = path
                .flatMapCompletable((locator) -> {
                    return Completable.create((CompletableOnSubscribe) emitter -> {
                        TPMediaFrame mediaFrame = new TPMediaFrame(locator, timeUsList, imageSize, listener);
                        mediaFrame.start();
                        emitter.setCancellable(mediaFrame);
                    });
                });
        return completable.subscribe(() -> {
        }, throwable -> Trackers.sendError(0, throwable));
    }
}
