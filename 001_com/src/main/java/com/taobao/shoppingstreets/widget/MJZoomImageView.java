/*
 * A zoomable image view that fits its drawable inside the view, lets the user pinch to zoom
 * between 1x and 4x of that fitted size, and pans the zoomed image with the pointer. Every
 * transform lives in one Matrix: scaleImage builds the fitted matrix, ScaleListener and the move
 * branch of onTouchEvent post scales and translations onto it, and fixTrans clamps the translation
 * after each change. saveScale, origWidth and origHeight are shared by all of these, so scaleImage
 * must run after measuring before any zoom math is meaningful. Taps, long presses and scale steps
 * are forwarded to an optional OnImageTouchListener.
 */
package com.taobao.shoppingstreets.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.taobao.quatavio.listener.OnImageTouchListener;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.quanoto.android.feeds_video_bundle.homerefresh.ItemCanScrollProcessor;

public class MJZoomImageView extends MJUrlImageView implements ItemCanScrollProcessor {
    private final int INVALIDATE_ID;
    private Matrix matrix;
    private float[] matrixValues;
    private OnImageTouchListener onImageTouchListener;
    private float origHeight;
    private float origWidth;
    private int viewHeight;
    private int viewWidth;
    private GestureDetector gestureScanner;
    private float currentTransY;
    private PointF last;
    private PointF start;
    private float minScale;
    private float maxScale;
    /**
     * Zoom relative to the fitted size; 1.0 means the fitted state from scaleImage, and
     * minScale/maxScale bound it in onScale.
     */
    private float saveScale;
    /**
     * 0 when no pointer is down, 1 after the first pointer goes down, 2 once a further pointer has
     * gone down; only mode 2 pans.
     */
    private int mode;
    private int oldMeasuredHeight;
    private int oldMeasuredWidth;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Pointer that drives panning, or -1 when no gesture is active.
     */
    private int mActivePointerId;

    @Override // com.taobao.shoppingstreets.widget.homerefresh.ItemCanScrollProcessor
    public boolean canScrollUp() {
        // Scrolling is offered to the container only at exactly the fitted scale, so any zoom
        // keeps the gesture inside this view.
        return this.saveScale == 1.0f;
    }

    @Override // com.taobao.shoppingstreets.widget.homerefresh.ItemCanScrollProcessor
    public boolean canScrollDown() {
        return this.saveScale == 1.0f;
    }

    public MJZoomImageView(Context context) {
        this(context, null);
    }

    public MJZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.INVALIDATE_ID = -1;
        this.currentTransY = 0.0f;
        this.last = new PointF();
        this.start = new PointF();
        this.minScale = 1.0f;
        this.maxScale = 4.0f;
        this.mode = 0;
        this.saveScale = 1.0f;
        init();
    }

    /**
     * Reads the current translation out of the matrix, asks getFixTrans for the correction per
     * axis against the zoomed content size, and applies it, so content never drifts past the edges
     * allowed for its size.
     */
    private void fixTrans() {
        this.matrix.getValues(this.matrixValues);
        float transX = this.matrixValues[2];
        float transY = this.matrixValues[5];
        float fixTransX = getFixTrans(transX, this.viewWidth, this.origWidth * this.saveScale);
        float fixTransY = getFixTrans(transY, this.viewHeight, this.origHeight * this.saveScale);
        if (fixTransX != 0.0f || fixTransY != 0.0f) {
            this.matrix.postTranslate(fixTransX, fixTransY);
        }
        this.currentTransY = fixTransY;
    }

    private void init() {
        this.mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        this.gestureScanner = new GestureDetector(getContext(), new MySimpleGesture());
        this.gestureScanner.setIsLongpressEnabled(true);
        this.matrix = new Matrix();
        this.matrixValues = new float[9];
        setImageMatrix(this.matrix);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    // Returns the translation needed to bring the content back inside the allowed range.
    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0.0f;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0.0f;
        }
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0.0f;
    }

    /**
     * Blocks drag on an axis where the zoomed content fits inside the view; otherwise the full
     * finger delta passes through and fixTrans clamps it afterwards.
     */
    private float getFixDragTrans(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0.0f : delta;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes, not the measured sizes, are used as the view size for all fit and clamp
        // math.
        this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int i = this.oldMeasuredHeight;
        if (i == this.viewWidth && i == this.viewHeight) {
            return;
        }
        // Passes where either side is zero are ignored; otherwise the sizes are recorded and, only
        // if not zoomed, the image is refit to the new size.
        if (this.viewWidth != 0 && (heightSize = this.viewHeight) != 0) {
            this.oldMeasuredHeight = heightSize;
            this.oldMeasuredWidth = this.viewWidth;
            if (this.saveScale == 1.0f) {
                scaleImage();
            }
            fixTrans();
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureScanner.onTouchEvent(event);
        this.mScaleDetector.onTouchEvent(event);
        boolean intercept = false;
        // Masked action codes: 0 down, 1 up, 2 move, 3 cancel, 4 outside, 5 secondary pointer
        // down, 6 secondary pointer up.
        switch (event.getAction() & 255) {
            case 0:
                this.mActivePointerId = event.getPointerId(event.getActionIndex());
                this.last.set(event.getX(), event.getY());
                this.start.set(this.last);
                this.mode = 1;
                break;
            case 1:
            case 3:
            case 4:
                this.mode = 0;
                this.mActivePointerId = -1;
                // Lifting the last pointer while zoomed calls scaleImage, which resets saveScale
                // to 1 and refits the image, so a zoom does not persist past the gesture.
                if (this.saveScale != 1.0f) {
                    scaleImage();
                    break;
                }
                break;
            case 2:
                // Panning only runs after a second pointer has gone down, and mode stays 2 until
                // the final up, so one finger can keep panning after the other lifts.
                if (this.mode == 2) {
                    int i = this.mActivePointerId;
                    if (i != -1) {
                        int pointerIndex = event.findPointerIndex(i);
                        float deltaX = event.getX(pointerIndex) - this.last.x;
                        float deltaY = event.getY(pointerIndex) - this.last.y;
                        float fixTransX = getFixDragTrans(deltaX, this.viewWidth, this.origWidth * this.saveScale);
                        float fixTransY = getFixDragTrans(deltaY, this.viewHeight, this.origHeight * this.saveScale);
                        this.matrix.postTranslate(fixTransX, fixTransY);
                        // Delta comes from the tracked pointer only, and last is updated after the
                        // move so the next move measures from the new position.
                        fixTrans();
                        this.last.set(event.getX(pointerIndex), event.getY(pointerIndex));
                        break;
                    }
                }
                break;
            case 5:
                this.mode = 2;
                break;
            case 6:
                int pointerIndex2 = event.getActionIndex();
                if (event.getPointerId(pointerIndex2) == this.mActivePointerId) {
                    // When the tracked pointer lifts, tracking moves to the other of the first two
                    // pointers and last is reset to its position, so the next move does not jump.
                    int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    this.last.set(event.getX(newPointerIndex), event.getY(newPointerIndex));
                    this.mActivePointerId = event.getPointerId(newPointerIndex);
                    break;
                }
                break;
        }
        setImageMatrix(this.matrix);
        invalidate();
        // Keep the parent from intercepting while zooming or while the image overflows on both horizontal edges.
        if (this.mode == 2) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if ((((int) this.origWidth) * this.saveScale <= this.viewWidth && ((int) this.origHeight) * this.saveScale <= this.viewHeight) || this.matrixValues[2] >= 0.0f || this.origWidth * this.saveScale + this.matrixValues[2] <= this.viewWidth) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Events are consumed from down until up or cancel resets mode to 0; the up event itself
        // returns false.
        if (this.mode != 0) {
            intercept = true;
        }
        return intercept;
    }

    /**
     * Fits the drawable centred inside the view, keeping its aspect ratio, and records the fitted
     * size in origWidth and origHeight. Example: drawable 500x1000 in a 1000x1000 view gives
     * scales 2 and 1, so 1 is used; leftover width 500 is split as a 250 offset on each side, so
     * origWidth is 500 and origHeight 1000. With no drawable or a zero intrinsic side, only
     * saveScale is reset and the matrix is left as is.
     */
    public void scaleImage() {
        this.saveScale = 1.0f;
        Drawable imageDrawable = getDrawable();
        if (imageDrawable == null || imageDrawable.getIntrinsicWidth() == 0 || imageDrawable.getIntrinsicHeight() == 0) {
            return;
        }
        int drawableWidth = imageDrawable.getIntrinsicWidth();
        int drawableHeight = imageDrawable.getIntrinsicHeight();
        float scale = this.viewWidth / (float) drawableWidth;
        float scaleY = this.viewHeight / (float) drawableHeight;
        float scaleX = Math.min(scale, scaleY);
        this.matrix.setScale(scaleX, scaleX);
        float tv_y = this.viewHeight - (drawableHeight * scaleX);
        float tv_x = this.viewWidth - (drawableWidth * scaleX);
        float tv_y2 = tv_y / 2.0f;
        float tv_x2 = tv_x / 2.0f;
        this.matrix.postTranslate(tv_x2, tv_y2);
        this.origWidth = this.viewWidth - (tv_x2 * 2.0f);
        this.origHeight = this.viewHeight - (tv_y2 * 2.0f);
        setImageMatrix(this.matrix);
        fixTrans();
    }

    @Override // com.taobao.quatavio.utils.MJUrlImageView
    public void setImageUrl(String imageUrl) {
        // GIF URLs turn on skip-auto-size before the load starts; other URLs leave that setting
        // untouched.
        if (isGifUrl(imageUrl)) {
            setSkipAutoSize(true);
        }
        super.setImageUrl(imageUrl);
    }

    /**
     * First checks the raw string suffix, then the last path segment, so a query after the file
     * name still matches; the check is case-sensitive, and any exception, such as the
     * NullPointerException from a URL with no path segments, yields false.
     */
    private static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.endsWith(".gif")) {
            return true;
        }
        try {
            String endPath = Uri.parse(url).getLastPathSegment();
            return endPath.endsWith(".gif");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (MJZoomImageView.this.onImageTouchListener != null) {
                MJZoomImageView.this.onImageTouchListener.onScaleBegin();
            }
            return true;
        }

        @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
        public boolean onScale(ScaleGestureDetector detector) {
            float scale;
            float mScaleFactor = detector.getScaleFactor();
            float origScale = MJZoomImageView.this.saveScale;
            MJZoomImageView.this.saveScale *= mScaleFactor;
            if (MJZoomImageView.this.saveScale > MJZoomImageView.this.maxScale) {
                MJZoomImageView mJZoomImageView = MJZoomImageView.this;
                mJZoomImageView.saveScale = mJZoomImageView.maxScale;
                scale = MJZoomImageView.this.maxScale / origScale;
            } else if (MJZoomImageView.this.saveScale < MJZoomImageView.this.minScale) {
                MJZoomImageView mJZoomImageView2 = MJZoomImageView.this;
                mJZoomImageView2.saveScale = mJZoomImageView2.minScale;
                scale = MJZoomImageView.this.minScale / origScale;
            } else {
                scale = mScaleFactor;
            }
            // Pinch focus is used as the pivot only once the content exceeds the view in both
            // axes; otherwise it scales about the view centre, and fixTrans then pulls the edges
            // back within range.
            if (MJZoomImageView.this.origWidth * MJZoomImageView.this.saveScale > MJZoomImageView.this.viewWidth && MJZoomImageView.this.origHeight * MJZoomImageView.this.saveScale > MJZoomImageView.this.viewHeight) {
                MJZoomImageView.this.matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
            } else {
                MJZoomImageView.this.matrix.postScale(scale, scale, MJZoomImageView.this.viewWidth / 2.0f, MJZoomImageView.this.viewHeight / 2.0f);
            }
            MJZoomImageView.this.fixTrans();
            if (MJZoomImageView.this.onImageTouchListener != null) {
                MJZoomImageView.this.onImageTouchListener.onScale(MJZoomImageView.this.saveScale);
            }
            return true;
        }

        @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            if (MJZoomImageView.this.onImageTouchListener != null) {
                MJZoomImageView.this.onImageTouchListener.onScaleEnd();
            }
        }
    }

    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        private MySimpleGesture() {
        }

        /**
         * The listener is not told about a double tap that occurs during a pinch; either way the
         * event is reported as handled.
         */
        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTap(MotionEvent e) {
            if (!MJZoomImageView.this.mScaleDetector.isInProgress() && MJZoomImageView.this.onImageTouchListener != null) {
                MJZoomImageView.this.onImageTouchListener.onDoubleTap();
                return true;
            }
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (MJZoomImageView.this.onImageTouchListener != null && !MJZoomImageView.this.mScaleDetector.isInProgress()) {
                MJZoomImageView.this.onImageTouchListener.onSingleTouch();
                return true;
            }
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public void onLongPress(MotionEvent e) {
            if (MJZoomImageView.this.onImageTouchListener != null) {
                MJZoomImageView.this.onImageTouchListener.onLongTouch(MJZoomImageView.this);
            }
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onDown(MotionEvent e) {
            // The GestureDetector's return value is not used by onTouchEvent, so returning super's
            // value only affects the detector itself.
            if (MJZoomImageView.this.onImageTouchListener != null) {
                MJZoomImageView.this.onImageTouchListener.onDown();
            }
            return super.onDown(e);
        }
    }

    public void setOnImageTouchListener(OnImageTouchListener onImageTouchListener) {
        this.onImageTouchListener = onImageTouchListener;
    }
}
