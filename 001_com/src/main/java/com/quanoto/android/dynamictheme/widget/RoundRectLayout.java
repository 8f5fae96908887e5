/*
 * Clips a LinearLayout and its children to a rounded rectangle whose corner radius comes from the
 * rectCornerRadius XML attribute, defaulting to 0 for square corners. onLayout rebuilds the path
 * at the measured size, and draw clips to it before drawing.
 */
package com.quanoto.android.dynamictheme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanoto.android.dynamictheme.R;

public class RoundRectLayout extends LinearLayout {
    private float radius=0;// 圆角的弧度
    private RectF rectF;
    private Path roundPath;

    public RoundRectLayout(Context context) {
        this(context, null);
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.dynamic_RoundRectLayout);
        // getDimension converts the XML dimension to pixels; nothing here changes the radius after
        // construction.
        radius = typedArray.getDimension(R.styleable.dynamic_RoundRectLayout_rectCornerRadius,0);
        //记得值用完要 recycle() 一下，能够保证重新利用
        typedArray.recycle();
        init();
    }

    private void init(){
        // Ensures draw(Canvas) runs for this ViewGroup so the clip is applied.
        setWillNotDraw(false);
        rectF = new RectF();
        roundPath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // rewind empties the path but keeps its storage for reuse on each layout.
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
}
