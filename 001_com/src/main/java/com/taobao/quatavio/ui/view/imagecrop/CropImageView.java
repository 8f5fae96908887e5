/*
 * Keeps one Matrix as the image matrix and changes it through gestures: pinch scales around the
 * focus point and one-finger drags translate. fit sets the starting matrix once per drawable so
 * the picture covers the crop box. box derives that box from the view size, the horizontal margin
 * and CropImageLayout.ratio, and clip renders the view and cuts that box out.
 */
package com.taobao.quatavio.ui.view.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under a {@link CropBorderView}: it can be dragged and pinched, and {@link #clip()} cuts
 * out what lies inside the crop box (same box as the border view draws).
 */
public class CropImageView extends ImageView {
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Set before layout for the box to use it; zero means the box spans the full width.
     */
    private int mMarginHorizontal;
    private float mLastX, mLastY;
    /**
     * Stops later layouts from undoing the user's moves; cleared when a new drawable is set.
     */
    private boolean mFitted;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the gesture focus point, so the point between the fingers stays in
                // place.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setMarginHorizontal(int marginHorizontal) {
        this.mMarginHorizontal = marginHorizontal;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mFitted = false;
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Covers the case where the drawable was set before the view had a size.
        fit();
    }

    /** Centres the picture and scales it to cover the crop box. */
    private void fit() {
        Drawable d = getDrawable();
        // Nothing can be fitted without a size for the view and the drawable.
        if (mFitted || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int[] box = box();
        // The larger factor makes the picture cover the box in both directions, e.g. a 2000x1000
        // picture with a 1000x1000 box gives max(0.5, 1.0) = 1.0.
        float scale = Math.max((box[2] - box[0]) / (float) d.getIntrinsicWidth(), (box[3] - box[1]) / (float) d.getIntrinsicHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Centres on the whole view; with a 1080x1600 view the example above is shifted by (-460,
        // 300).
        mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(mMatrix);
        mFitted = true;
    }

    /** left, top, right, bottom of the crop box, as {@link CropBorderView} computes it. */
    private int[] box() {
        int width = getWidth() - mMarginHorizontal * 2;
        // Box height follows width times the ratio: view 1080x1600, margin 40, ratio 1 give width
        // 1000, top 300, so the box is 40, 300, 1040, 1300.
        int height = (int) (width * CropImageLayout.ratio);
        int marginVertical = (getHeight() - height) / 2;
        return new int[]{mMarginHorizontal, marginVertical, getWidth() - mMarginHorizontal, getHeight() - marginVertical};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so it can start a pinch.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags move the picture only with one finger outside a pinch; the last point is
                // still updated so the next drag does not jump.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Takes the other finger's position when one of two lifts, so dragging resumes
                // from the remaining finger.
                mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                mLastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            default:
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The part of the view inside the crop box, as a new bitmap; null before the view is laid out.
     */
    public Bitmap clip() {
        int[] box = box();
        int w = box[2] - box[0];
        int h = box[3] - box[1];
        if (getWidth() <= 0 || getHeight() <= 0 || w <= 0 || h <= 0) {
            return null;
        }
        // Draws the view as shown, matrix included, so the cut matches what the user sees.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        // The top edge is kept at least 0 and the height limited to what fits below it in the
        // view.
        Bitmap cut = Bitmap.createBitmap(whole, box[0], Math.max(0, box[1]), w, Math.min(h, getHeight() - Math.max(0, box[1])));
        // createBitmap can return the source itself when the cut covers it whole; it is recycled
        // only when it is a separate bitmap.
        if (cut != whole) {
            whole.recycle();
        }
        return cut;
    }
}
