/*
 * Shows a compass image rotated about the view's centre by the negated bearing read from the map.
 * setCompassResource must come first, since onDraw draws nothing until a resource is set;
 * validateCompass then reads the bearing and requests a redraw, and onMeasure supplies the
 * rotation centre.
 */
package com.taobao.quatavio.utils.gaode;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.maps.AMap;

/**
 * 地图指南针图标
 *
 */
public class MapCompassWidget extends ImageView {

    private float mCurRotationAngle = 0; // 用于记录指南针当前的角度
    private int mCompassBitmapId = 0;
    private int mCenterX = 0;
    private int mCenterY = 0;

    private AMap mAmap;

    public MapCompassWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Halving by shift, e.g. a 48-pixel width gives 24.
        mCenterX = getMeasuredWidth() >> 1;
        mCenterY = getMeasuredHeight() >> 1;
    }

    public void setCompassResource(int bitmapId, AMap amap) {
        mAmap = amap;
        mCompassBitmapId = bitmapId;
        setImageResource(mCompassBitmapId);
    }

    public void validateCompass() {
        if (null == mAmap || null == mAmap.a()) {
            return;
        }
        // Negated so the image turns against the map, e.g. bearing 30 gives -30 degrees.
        mCurRotationAngle = 0 - mAmap.a().bearing;
        // postInvalidate lets this be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCompassBitmapId != 0) {
            canvas.save();
            canvas.rotate(mCurRotationAngle, mCenterX, mCenterY);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
}
