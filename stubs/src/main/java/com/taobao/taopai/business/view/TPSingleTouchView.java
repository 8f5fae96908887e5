/* Stand-in for the video SDK's views (com.taobao.taopai.business.view): a box that shows a picture (a text) and can be moved and deleted. See README. */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a picture at a scale, centred on a point of its parent. Its bounds take half a control
 * (the delete button's size) more on each side. While editable it draws a frame and, at its
 * top-left corner, the delete control: a tap there tells the delete listener. Dragging the box
 * moves its centre; a tap elsewhere is a click.
 */
public class TPSingleTouchView extends View {

    private static final int CONTROL_DP = 24;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int mControlSize;
    private Bitmap mBitmap;
    private float mScale = 1f;
    private final PointF mCenter = new PointF();
    private boolean mEditable;
    private OnDeleteListener mDeleteListener;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;

    public TPSingleTouchView(Context context) {
        super(context);
        mControlSize = Math.round(CONTROL_DP * context.getResources().getDisplayMetrics().density);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        requestLayout();
        invalidate();
    }

    public void setImageScale(float scale) {
        mScale = scale;
        requestLayout();
        invalidate();
    }

    /** The box's centre in its parent (pixels). */
    public void setCenterPoint(PointF center) {
        mCenter.set(center);
        requestLayout();
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        invalidate();
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    public int getControlWidth() {
        return mControlSize;
    }

    public int getControlHeight() {
        return mControlSize;
    }

    private int contentWidth() {
        return mBitmap == null ? 0 : Math.round(mBitmap.getWidth() * mScale);
    }

    private int contentHeight() {
        return mBitmap == null ? 0 : Math.round(mBitmap.getHeight() * mScale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = contentWidth() + mControlSize;
        int h = contentHeight() + mControlSize;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = Math.round(mCenter.x - w / 2f);
            ((ViewGroup.MarginLayoutParams) lp).topMargin = Math.round(mCenter.y - h / 2f);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mControlSize / 2f;
        RectF content = new RectF(half, half, half + contentWidth(), half + contentHeight());
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, content, mBitmapPaint);
        }
        if (mEditable) {
            canvas.drawRect(content, mFramePaint);
            canvas.drawCircle(half, half, half, mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (mMoved || Math.hypot(dx, dy) > mControlSize / 4f) {
                    mMoved = true;
                    mCenter.offset(dx, dy);
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    if (mEditable && event.getX() <= mControlSize && event.getY() <= mControlSize
                            && mDeleteListener != null) {
                        mDeleteListener.onDelete();
                    } else {
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The delete control was tapped. */
    public interface OnDeleteListener {
        void onDelete();
    }
}
