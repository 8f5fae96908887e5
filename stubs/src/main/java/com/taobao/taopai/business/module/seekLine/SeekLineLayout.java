/* Stand-in for the shooting SDK's video trimming bar (com.taobao.taopai.business.module.seekLine, a package the first commit lacks). See README. */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tixel.api.android.TimelineThumbnailer;

import java.util.Locale;

import io.reactivex.disposables.Disposable;

/**
 * The trimming bar of a video: a strip of frame thumbnails over the whole duration with a left
 * and a right handle that select the kept range (milliseconds), and a line at the play position.
 * A range never exceeds the max length nor falls under the min length (3 s).
 */
public class SeekLineLayout extends FrameLayout {

    /** Told when the user moves a handle. */
    public interface SeekTimelineCallback {
        /** A handle was let go: play again from progress (ms). */
        void restart(int progress, boolean isTimeToNextVideo);

        /** A handle is being moved: show the frame at progress (ms). */
        void seekTo(int progress);

        /** The range would become shorter than the min length (ms). */
        void reachMin(long progress);
    }

    private static final int THUMB_COUNT = 10;

    private static final long MIN_DURATION_MS = 3000;

    private final LinearLayout thumbStrip;

    private final View rangeView;

    private final View cursorView;

    private final TextView timeView;

    private SeekTimelineCallback callback;

    private TimelineThumbnailer thumbnailer;

    private Disposable thumbnailTask;

    private long durationMs;

    private long maxDurationMs;

    private long leftProgress;

    private long rightProgress;

    private long currentProgress;

    /** Where the selection starts within a longer source (music), ms. */
    private long scrollPos;

    private boolean touchEnable = true;

    private boolean autoPlay;

    private boolean targetPlaying;

    /** -1 none, 0 left handle, 1 right handle. */
    private int dragging = -1;

    public SeekLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbStrip = new LinearLayout(context);
        thumbStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(thumbStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rangeView = new View(context);
        rangeView.setBackgroundColor(0x40FFFFFF);
        addView(rangeView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        cursorView = new View(context);
        cursorView.setBackgroundColor(Color.WHITE);
        addView(cursorView, new LayoutParams(2, LayoutParams.MATCH_PARENT));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setVisibility(GONE);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /**
     * A customizer's look of the bar (resource ids, 0: keep the default): the selected range gets
     * the center drawable, the strip the shader colour. This bar draws no separate handles, so the
     * left and right handle drawables are not used.
     */
    public void setCustomSeekbarRes(int leftRes, int rightRes, int centerRes, int colorShaderRes) {
        if (centerRes != 0) {
            rangeView.setBackgroundResource(centerRes);
        }
        if (colorShaderRes != 0) {
            thumbStrip.setBackgroundColor(getResources().getColor(colorShaderRes));
        }
    }

    /** The whole video is durationMs long; the first maxDurationMs of it are selected. */
    public void initData(TimelineThumbnailer thumbnailer, long durationMs, long maxDurationMs) {
        long right = maxDurationMs > 0 ? Math.min(durationMs, maxDurationMs) : durationMs;
        initData(thumbnailer, durationMs, maxDurationMs, 0, right, 0);
    }

    /** As above with a preset selection [left, right] and play position (ms). */
    public void initData(TimelineThumbnailer thumbnailer, long durationMs, long maxDurationMs,
                         long left, long right, long current) {
        this.durationMs = Math.max(0, durationMs);
        this.maxDurationMs = maxDurationMs > 0 ? maxDurationMs : this.durationMs;
        this.leftProgress = clamp(left, 0, this.durationMs);
        this.rightProgress = clamp(right, this.leftProgress, this.durationMs);
        if (this.rightProgress - this.leftProgress > this.maxDurationMs) {
            this.rightProgress = this.leftProgress + this.maxDurationMs;
        }
        this.currentProgress = clamp(current, this.leftProgress, this.rightProgress);
        loadThumbnails(thumbnailer);
        updateViews();
    }

    /**
     * A music's bar: the music is durationMs long, [left, right] of it is selected (right 0: as
     * much as maxDurationMs allows), starting at scroll ms; showTime shows the selected length.
     */
    public void initData(TimelineThumbnailer thumbnailer, long durationMs, long maxDurationMs,
                         long left, long right, long scroll, boolean showTime) {
        long end = right > left ? right
                : (maxDurationMs > 0 ? Math.min(durationMs, left + maxDurationMs) : durationMs);
        initData(thumbnailer, durationMs, maxDurationMs, left, end, left);
        this.scrollPos = Math.max(0, scroll);
        setShowTime(showTime);
    }

    private void loadThumbnails(TimelineThumbnailer thumbnailer) {
        disposeThumbnails();
        this.thumbnailer = thumbnailer;
        thumbStrip.removeAllViews();
        for (int i = 0; i < THUMB_COUNT; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbStrip.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (thumbnailer == null || durationMs <= 0) {
            return;
        }
        thumbnailer.setOnProgressCallback(new TimelineThumbnailer.OnProgressCallback() {
            @Override
            public void onProgress(TimelineThumbnailer sender, int index, Bitmap bitmap) {
                if (index >= 0 && index < thumbStrip.getChildCount()) {
                    ((ImageView) thumbStrip.getChildAt(index)).setImageBitmap(bitmap);
                }
            }
        });
        thumbnailer.setTimeRange(0, durationMs * 1000, THUMB_COUNT);
        thumbnailTask = thumbnailer.start();
    }

    public void setSeekTimelineCallback(SeekTimelineCallback callback) {
        this.callback = callback;
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    /** As getLeftProgress; this bar keeps no motion to settle, so force changes nothing. */
    public long getLeftProgress(boolean force) {
        return leftProgress;
    }

    /** As getRightProgress; this bar keeps no motion to settle, so force changes nothing. */
    public long getRightProgress(boolean force) {
        return rightProgress;
    }

    /** Where the selection starts within the source (ms). */
    public long getScrollPos(boolean force) {
        return scrollPos;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** Shows the selected length (seconds) over the bar. */
    public void setShowTime(boolean show) {
        timeView.setVisibility(show ? VISIBLE : GONE);
        updateViews();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTargetPlaying(boolean playing) {
        this.targetPlaying = playing;
        cursorView.setVisibility(playing ? VISIBLE : INVISIBLE);
    }

    /** The player is at this position (ms): the line follows it. */
    public void updateCurrentTimeMillis(long position) {
        currentProgress = clamp(position, 0, durationMs);
        updateViews();
    }

    /** Moves the line to the play position now. */
    public void positionAnim() {
        updateViews();
    }

    public void onDestroy() {
        disposeThumbnails();
        callback = null;
    }

    public void destroy() {
        onDestroy();
    }

    private void disposeThumbnails() {
        if (thumbnailTask != null) {
            thumbnailTask.dispose();
            thumbnailTask = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || durationMs <= 0 || getWidth() <= 0) {
            return false;
        }
        long at = (long) (clamp((long) event.getX(), 0, getWidth()) * (double) durationMs / getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(at - leftProgress) <= Math.abs(at - rightProgress) ? 0 : 1;
                moveHandle(at);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    moveHandle(at);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging >= 0) {
                    dragging = -1;
                    currentProgress = leftProgress;
                    updateViews();
                    if (callback != null) {
                        callback.restart((int) leftProgress, false);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveHandle(long at) {
        long seekTo;
        if (dragging == 0) {
            long left = clamp(at, Math.max(0, rightProgress - maxDurationMs), rightProgress);
            if (rightProgress - left < MIN_DURATION_MS) {
                left = Math.max(0, rightProgress - MIN_DURATION_MS);
                if (callback != null) {
                    callback.reachMin(MIN_DURATION_MS);
                }
            }
            leftProgress = left;
            seekTo = leftProgress;
        } else {
            long right = clamp(at, leftProgress, Math.min(durationMs, leftProgress + maxDurationMs));
            if (right - leftProgress < MIN_DURATION_MS) {
                right = Math.min(durationMs, leftProgress + MIN_DURATION_MS);
                if (callback != null) {
                    callback.reachMin(MIN_DURATION_MS);
                }
            }
            rightProgress = right;
            seekTo = rightProgress;
        }
        currentProgress = seekTo;
        updateViews();
        if (callback != null) {
            callback.seekTo((int) seekTo);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateViews();
    }

    private void updateViews() {
        timeView.setText(String.format(Locale.ROOT, "%.1fs", (rightProgress - leftProgress) / 1000f));
        int width = getWidth();
        if (width <= 0 || durationMs <= 0) {
            return;
        }
        int l = (int) (width * leftProgress / durationMs);
        int r = (int) (width * rightProgress / durationMs);
        rangeView.setTranslationX(l);
        LayoutParams lp = (LayoutParams) rangeView.getLayoutParams();
        if (lp.width != r - l) {
            lp.width = r - l;
            rangeView.setLayoutParams(lp);
        }
        cursorView.setTranslationX((float) width * currentProgress / durationMs);
    }

    private static long clamp(long v, long min, long max) {
        return v < min ? min : (v > max ? max : v);
    }
}
