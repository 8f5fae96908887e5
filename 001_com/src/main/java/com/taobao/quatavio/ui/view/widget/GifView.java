/*
 * Decodes a raw resource with Movie. When that gives a movie with a positive duration, it redraws
 * every animation frame at the elapsed time modulo the movie's length. Otherwise the resource is
 * loaded as a Drawable and stretched over the view. setMovieResource resets both fields and the
 * start time, then requests a new layout so onMeasure can size the view to the picture.
 */
package com.taobao.quatavio.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop. A resource that is not a GIF is drawn as a still
 * picture.
 */
public class GifView extends View {
    private Movie mMovie;
    private Drawable mStill;
    /**
     * Uptime of the first drawn frame of the current movie; 0 means it has not started yet.
     */
    private long mStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        // Clearing both fields first means a failed load leaves nothing drawn rather than the
        // previous picture.
        mMovie = null;
        mStill = null;
        mStart = 0;
        try {
            InputStream in = getResources().openRawResource(resId);
            try {
                mMovie = Movie.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            mMovie = null;
        }
        // A missing movie, or one without a positive duration, is dropped here. This also keeps
        // onDraw's modulo from dividing by zero.
        if (mMovie == null || mMovie.duration() <= 0) {
            mMovie = null;
            try {
                mStill = getResources().getDrawable(resId);
            } catch (Exception e) {
                mStill = null;
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no picture the wanted size is 0, and resolveSize then fits the size into the
        // parent's measure spec.
        int w = mMovie != null ? mMovie.width() : mStill != null ? mStill.getIntrinsicWidth() : 0;
        int h = mMovie != null ? mMovie.height() : mStill != null ? mStill.getIntrinsicHeight() : 0;
        // Math.max guards against a drawable with no intrinsic size, which reports -1.
        setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec), resolveSize(Math.max(h, 0), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (mStart == 0) {
                mStart = now;
            }
            // Example: with a 1000 ms movie and 2350 ms elapsed, the frame at 350 ms is shown, so
            // playback loops.
            mMovie.setTime((int) ((now - mStart) % mMovie.duration()));
            mMovie.draw(canvas, 0, 0);
            // The next frame is scheduled only while the view is visible, so a hidden view stops
            // redrawing until something invalidates it again.
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (mStill != null) {
            mStill.setBounds(0, 0, getWidth(), getHeight());
            mStill.draw(canvas);
        }
    }
}
