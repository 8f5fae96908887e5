package com.taobao.taopai.business.record.videopicker;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaInterop;

import io.reactivex.functions.Cancellable;

/**
 * Takes frames of a video at a list of times on a thread of its own and hands each, scaled so that
 * its longer side is the image size, to the listener with its index in the list. Cancelling stops
 * it before the next frame.
 */
public class TPMediaFrame implements Cancellable {

    public interface IListener {
        /** @param bitmap the frame at the index's time, or null when it could not be read */
        void onFrame(int index, Bitmap bitmap);
    }

    private final DefaultDataLocator locator;
    private final long[] timeUsList;
    private final int imageSize;
    private final IListener listener;

    private volatile boolean cancelled;

    public TPMediaFrame(DefaultDataLocator locator, long[] timeUsList, int imageSize, IListener listener) {
        this.locator = locator;
        this.timeUsList = timeUsList;
        this.imageSize = imageSize;
        this.listener = listener;
    }

    public void start() {
        new Thread(this::run, "TPMediaFrame").start();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    private void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            MediaInterop.configure(retriever, locator);
            for (int i = 0; i < timeUsList.length && !cancelled; i++) {
                Bitmap frame = retriever.getFrameAtTime(timeUsList[i], MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Bitmap scaled = scale(frame);
                if (!cancelled && listener != null) {
                    listener.onFrame(i, scaled);
                }
            }
        } catch (RuntimeException e) {
            // a source that cannot be read gives no frames
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private Bitmap scale(Bitmap frame) {
        if (frame == null || imageSize <= 0) {
            return frame;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int longer = Math.max(width, height);
        if (longer <= imageSize) {
            return frame;
        }
        float ratio = imageSize / (float) longer;
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }
}
