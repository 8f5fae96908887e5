/*
 * Clips a FrameLayout and everything it draws to a rounded rectangle. onLayout rebuilds a rounded
 * path at the measured size, and draw applies it as a clip before normal drawing.
 */
package com.quanoto.android.dynamictheme.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundRectFrameLayout extends FrameLayout {
    /**
     * Corner radius in pixels, used for both x and y; 0 gives square corners.
     */
    private float radius=0;// 圆角的弧度
    private RectF rectF;
    private Path roundPath;

    public RoundRectFrameLayout(Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Ensures draw(Canvas) runs for this ViewGroup so the clip is applied to the children.
        setWillNotDraw(false);
        rectF = new RectF();
        roundPath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        roundPath.rewind();
        //通过Path类画路径
        roundPath.addRoundRect(rectF, radius, radius, Path.Direction.CCW); // CCW是用来指定Path的创建方向，逆时针
        roundPath.close();// 闭合
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundPath!=null) {
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);
    }

    /**
     * Only stored; the path picks up the new radius the next time onLayout runs.
     */
    public void setRadius(float radius){
        this.radius = radius;
    }
}
