/*
 * Draws a vertical line of dots sized from the view's width: a large circle centred on the top
 * edge, evenly spaced small dots, and a large circle centred on the bottom edge. Each large circle
 * is filled, then outlined. onSizeChanged stores the size that onDraw uses.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

public class VerticalDotView extends View {

    private static final String TAG = "VerticalDotView";
    private Paint mPaint;

    private int height;
    private int width;

    /**
     * view高度不定，每隔一定高度放置一个点
     */

    public VerticalDotView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public VerticalDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, String.format("height %s, width %s", height, width));
        super.onDraw(canvas);
        // 单位
        int unit = width / 2;
        // 小点的半径
        int smallDotRadius = unit / 2;
        // 中心
        int center = width / 2;

        int color1 = Color.parseColor("#FFEDB8");
        int color2 = Color.parseColor("#FFD89B");

        mPaint.setColor(color1);
        // The top circle is centred at y 0, so half of it lies above the view's top edge.
        canvas.drawCircle(center, 0, unit, mPaint);
        mPaint.setColor(color2);
        mPaint.setStrokeWidth(1.5f);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, 0, unit, mPaint);

        // Fill is restored because the outline pass left the paint in stroke style.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color1);
        // A height under three units gives a count of zero or less, so no small dots are drawn; a
        // width under 2 makes unit 0, and this division throws ArithmeticException.
        int singleDotCount = (height - unit * 3) / (unit * 2);

        // Example: width 20 and height 200 give unit 10, small radius 5 and (200 - 30) / 20 = 8
        // dots at y 25, 45, ..., 165.
        for (int i = 0; i < singleDotCount; i++) {
            canvas.drawCircle(center, (unit * 5) / 2 + (unit * 2 * i), smallDotRadius, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color1);
        canvas.drawCircle(center, height, unit, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color2);
        mPaint.setStrokeWidth(1.5f);
        canvas.drawCircle(center, height, unit, mPaint);

        Log.d(TAG, "smallCircleCount " + singleDotCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}
