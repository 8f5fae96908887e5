/* Stand-in for the image editor's views (com.taobao.taopai.business.image.edit.view): a sticker that one finger moves, turns and scales. See README. */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A sticker picture placed at a centre point, scaled and turned about its centre. While editable
 * it shows a frame with a delete corner (top left) and a turn-and-scale corner (bottom right):
 * dragging the body moves it, dragging the bottom-right corner turns and scales it, a tap on the
 * top-left corner removes it. A touch inside the sticker reports "in area", outside "out of area".
 */
public class SinglePointTouchView extends View {

    public interface OnRegionDetectListener {
        void onDetectInArea();

        void onDetectOutArea();
    }

    public interface OnDeleteListener {
        void onDelete(View view);
    }

    private static final float CORNER = 48;

    public Point mCenterPoint = new Point();
    public float mCurrentSacle = 1f;
    public float mDegree = 0f;

    private Bitmap bitmap;
    private boolean editable;
    private OnRegionDetectListener regionDetectListener;
    private OnDeleteListener deleteListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragMode; // 0 none, 1 move, 2 turn and scale
    private float lastX, lastY;

    public SinglePointTouchView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    public void setImageBitmap(Bitmap bitmap, Point centerPoint) {
        this.bitmap = bitmap;
        this.mCenterPoint = new Point(centerPoint);
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public boolean getEditable() {
        return editable;
    }

    public void setSacle(float scale) {
        this.mCurrentSacle = scale;
        invalidate();
    }

    public void setDegree(float degree) {
        this.mDegree = degree;
        invalidate();
    }

    public void setOnRegionDetectListener(OnRegionDetectListener listener) {
        this.regionDetectListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    private float halfW() {
        return bitmap == null ? 0 : bitmap.getWidth() * mCurrentSacle / 2;
    }

    private float halfH() {
        return bitmap == null ? 0 : bitmap.getHeight() * mCurrentSacle / 2;
    }

    /** The top-left point of the scaled, unturned sticker, in the parent's coordinates. */
    public Point getLeftTopCoordinate() {
        return new Point(Math.round(mCenterPoint.x - halfW()), Math.round(mCenterPoint.y - halfH()));
    }

    /** Draws the bitmap, relative to {@link #getLeftTopCoordinate()}, scaled and turned. */
    public Matrix getImageMatrix() {
        Matrix m = new Matrix();
        m.postScale(mCurrentSacle, mCurrentSacle);
        m.postRotate(mDegree, halfW(), halfH());
        return m;
    }

    /** x, y in the sticker's own unturned frame, relative to its centre. */
    private float[] local(float x, float y) {
        float[] p = {x - mCenterPoint.x, y - mCenterPoint.y};
        Matrix m = new Matrix();
        m.setRotate(-mDegree);
        m.mapPoints(p);
        return p;
    }

    private boolean near(float[] p, float cx, float cy) {
        return Math.abs(p[0] - cx) <= CORNER && Math.abs(p[1] - cy) <= CORNER;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Point lt = getLeftTopCoordinate();
        canvas.save();
        canvas.translate(lt.x, lt.y);
        canvas.drawBitmap(bitmap, getImageMatrix(), null);
        canvas.restore();
        if (editable) {
            canvas.save();
            canvas.rotate(mDegree, mCenterPoint.x, mCenterPoint.y);
            canvas.drawRect(new RectF(mCenterPoint.x - halfW(), mCenterPoint.y - halfH(),
                    mCenterPoint.x + halfW(), mCenterPoint.y + halfH()), framePaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = local(x, y);
                if (editable && near(p, -halfW(), -halfH())) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.removeView(this);
                    }
                    if (deleteListener != null) {
                        deleteListener.onDelete(this);
                    }
                    return true;
                }
                if (editable && near(p, halfW(), halfH())) {
                    dragMode = 2;
                } else if (Math.abs(p[0]) <= halfW() && Math.abs(p[1]) <= halfH()) {
                    dragMode = 1;
                } else {
                    dragMode = 0;
                    if (regionDetectListener != null) {
                        regionDetectListener.onDetectOutArea();
                    }
                    return false;
                }
                if (regionDetectListener != null) {
                    regionDetectListener.onDetectInArea();
                }
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    mCenterPoint.offset(Math.round(x - lastX), Math.round(y - lastY));
                } else if (dragMode == 2 && bitmap != null) {
                    float dx = x - mCenterPoint.x;
                    float dy = y - mCenterPoint.y;
                    float half = (float) Math.hypot(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    mCurrentSacle = Math.max(0.1f, (float) Math.hypot(dx, dy) / half);
                    mDegree = (float) Math.toDegrees(Math.atan2(dy, dx)
                            - Math.atan2(bitmap.getHeight(), bitmap.getWidth()));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return dragMode != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                return true;
        }
        return false;
    }
}
