/*
 * Builds a horizontal strip of thumbnails filled by a TimelineThumbnailer, with a translucent
 * overlay whose left margin and width come from mStartMs and mEndMs scaled to the view's width.
 * Callers set the longest clip and call setDuration first, then initClipAreaOverlay, and then
 * showInitClipAreaOverlay or showDragOverlayRange. Touches are handled only while the overlay is
 * visible and both the width and the duration are positive. A press near an edge starts a drag,
 * and each move clamps that edge within the video and the longest clip, reports it and lays the
 * overlay out again. The thumbnail task is disposed when setDuration runs again or the view is
 * detached.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.disposables.Disposable;

/**
 * The video's frames in a row (one thumbnail per segment) with an overlay over the part [start,
 * end] (ms) a text shows in. Dragging the overlay's left or right edge moves its start or end; the
 * listener hears the drag begin and end and each new start or end.
 */
public class TPVideoClipAreaView extends FrameLayout {

    /** Hears the overlay's edges being dragged. */
    public interface VideoClipAreaChangedListener {
        void onClipStartChanged(long startTime);

        void onClipEndChanged(long endTime);

        void onDragStart();

        void onDragEnd();
    }

    /**
     * Half-width of the grab zone around each overlay edge, in dp; onTouchEvent converts it to
     * pixels with the display density.
     */
    private static final int EDGE_TOUCH_DP = 16;

    private final LinearLayout mThumbStrip;
    private final View mOverlay;
    private VideoClipAreaChangedListener mListener;
    private Disposable mThumbnailTask;
    private long mDurationMs;
    private long mMaxClipDurationMs;
    private long mDefaultClipMs;
    private long mStartMs;
    private long mEndMs;
    /**
     * Counts the thumbnails that have received a bitmap; isKeyFrameFilled compares it with
     * mSegCount.
     */
    private int mFilled;
    private int mSegCount;
    /** -1 none, 0 start edge, 1 end edge. */
    private int mDragging = -1;

    public TPVideoClipAreaView(Context context) {
        super(context);
        mThumbStrip = new LinearLayout(context);
        mThumbStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mThumbStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOverlay = new View(context);
        mOverlay.setBackgroundColor(0x60FF5000);
        mOverlay.setVisibility(GONE);
        addView(mOverlay, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setClipAreaChangedListener(VideoClipAreaChangedListener listener) {
        mListener = listener;
    }

    /** The longest part a text may cover (seconds). */
    public void setMaxClipDuration(int seconds) {
        // Stored in ms like every time field here. When it is 0, limit() falls back to the whole
        // video.
        mMaxClipDurationMs = seconds * 1000L;
    }

    /** The video lasts durationInSeconds; its frames are shown in segCount thumbnails. */
    public void setDuration(TimelineThumbnailer thumbnailer, int durationInSeconds, int segCount) {
        mDurationMs = durationInSeconds * 1000L;
        mSegCount = segCount;
        mFilled = 0;
        // Stops any thumbnail task still running from an earlier call before the strip is rebuilt.
        if (mThumbnailTask != null) {
            mThumbnailTask.dispose();
            mThumbnailTask = null;
        }
        mThumbStrip.removeAllViews();
        for (int i = 0; i < segCount; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundColor(Color.DKGRAY);
            // Zero width with weight 1 gives every thumbnail an equal share of the strip, e.g. 10
            // segments on a 1000 px view are 100 px each.
            mThumbStrip.addView(iv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // With no thumbnailer or no segments, the grey placeholders count as filled, so
        // isKeyFrameFilled returns true at once.
        if (thumbnailer == null || segCount <= 0) {
            mFilled = segCount;
            return;
        }
        thumbnailer.setOnProgressCallback((TimelineThumbnailer sender, int index, Bitmap bitmap) -> {
            // The index is checked against the views actually present, so an out-of-range index
            // sets nothing and does not count toward mFilled.
            if (index >= 0 && index < mThumbStrip.getChildCount()) {
                ((ImageView) mThumbStrip.getChildAt(index)).setImageBitmap(bitmap);
                mFilled++;
            }
        });
        // The range end is the duration in ms times 1000, i.e. microseconds: a 15 s video asks for
        // 0..15,000,000, split into segCount frames.
        thumbnailer.setTimeRange(0, mDurationMs * 1000, segCount);
        mThumbnailTask = thumbnailer.start();
    }

    /** Whether every thumbnail has its frame (dragging waits for them). */
    public boolean isKeyFrameFilled() {
        return mFilled >= mSegCount;
    }

    /** The row is frameWidth wide; a new overlay covers defaultClipMs. */
    public void initClipAreaOverlay(int frameWidth, long defaultClipMs) {
        // Keeps the default length for showInitClipAreaOverlay and hides any overlay shown so far;
        // the current start is kept.
        mDefaultClipMs = defaultClipMs;
        hideClipAreaOverlay();
    }

    /** Shows a new overlay from the current start, durationMs long (within the video). */
    public void showInitClipAreaOverlay(long durationMs) {
        // A non-positive length falls back to the default. For example, durationMs 0 with a 3000
        // ms default covers start..start+3000, and showDragOverlayRange cuts that at the video's
        // end.
        long length = durationMs > 0 ? durationMs : mDefaultClipMs;
        showDragOverlayRange(mStartMs, mStartMs + length);
    }

    public void showDragOverlayRange(long start, long end) {
        // The start is clamped first so the end can be clamped to [start, duration]. For example,
        // 9000..14000 in a 12000 ms video becomes 9000..12000, and an end before the start
        // collapses onto the start.
        mStartMs = clamp(start, 0, mDurationMs);
        mEndMs = clamp(end, mStartMs, mDurationMs);
        mOverlay.setVisibility(VISIBLE);
        layoutOverlay();
    }

    public void hideClipAreaOverlay() {
        mOverlay.setVisibility(GONE);
    }

    private static long clamp(long v, long min, long max) {
        return Math.max(min, Math.min(max, v));
    }

    private int xOf(long ms) {
        // Maps a time to an x offset in proportion to the width: 3000 ms of 12000 ms on a 600 px
        // view is 150 px. The product is computed in long before the cast, and a zero duration
        // maps every time to 0.
        return mDurationMs <= 0 ? 0 : (int) (getWidth() * ms / mDurationMs);
    }

    private void layoutOverlay() {
        LayoutParams lp = (LayoutParams) mOverlay.getLayoutParams();
        lp.leftMargin = xOf(mStartMs);
        // At least 1 px, so a zero-length range still shows as a sliver.
        lp.width = Math.max(1, xOf(mEndMs) - xOf(mStartMs));
        mOverlay.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOverlay.getVisibility() == VISIBLE) {
            // Deferred with post so the margins change outside the current layout pass, using the
            // new width.
            post(this::layoutOverlay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mThumbnailTask != null) {
            mThumbnailTask.dispose();
            mThumbnailTask = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOverlay.getVisibility() != VISIBLE || getWidth() <= 0 || mDurationMs <= 0) {
            return super.onTouchEvent(event);
        }
        float edge = EDGE_TOUCH_DP * getResources().getDisplayMetrics().density;
        // Turns the touch x into a time in the video, clamped to 0..duration: x 150 on a 600 px
        // view of a 12000 ms video is 3000 ms.
        long ms = clamp((long) (event.getX() * mDurationMs / getWidth()), 0, mDurationMs);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start edge is tested first, so when both edges are within reach of a short
                // range, the press grabs the start.
                if (Math.abs(event.getX() - xOf(mStartMs)) <= edge) {
                    mDragging = 0;
                } else if (Math.abs(event.getX() - xOf(mEndMs)) <= edge) {
                    mDragging = 1;
                } else {
                    // A press away from both edges starts no drag and leaves mDragging at -1.
                    return super.onTouchEvent(event);
                }
                if (mListener != null) {
                    mListener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    // The start may only move between (end minus the longest clip) and the end:
                    // with the end at 10000 ms and a 5000 ms limit, it stays within 5000..10000.
                    mStartMs = clamp(ms, Math.max(0, mEndMs - limit()), mEndMs);
                    if (mListener != null) {
                        mListener.onClipStartChanged(mStartMs);
                    }
                } else if (mDragging == 1) {
                    // The end stays between the start and the lesser of the video's end and start
                    // plus the longest clip: start 2000 ms, limit 5000 ms and a 12000 ms video
                    // give 2000..7000.
                    mEndMs = clamp(ms, mStartMs, Math.min(mDurationMs, mStartMs + limit()));
                    if (mListener != null) {
                        mListener.onClipEndChanged(mEndMs);
                    }
                }
                layoutOverlay();
                return mDragging >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onDragEnd is reported only when a drag had started; the event is consumed and
                // the drag state reset either way.
                if (mDragging >= 0 && mListener != null) {
                    mListener.onDragEnd();
                }
                mDragging = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The longest a range may be; without a set maximum, the whole video.
     */
    private long limit() {
        return mMaxClipDurationMs > 0 ? mMaxClipDurationMs : mDurationMs;
    }
}
