/*
 * Clips itself and all its children to a rounded rectangle. The path is rebuilt from the measured
 * size on each layout and applied in draw before anything is drawn.
 */
package com.taobao.quatavio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundRectFrameLayout extends FrameLayout {

    private float radius = 0;

    private RectF rectF;

    //矩形圆角Path
    private Path roundPath;

    public RoundRectFrameLayout(Context context) {
        this(context, null);


    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A ViewGroup without a background skips draw() by default, so this is needed for the clip
        // to run.
        setWillNotDraw(false);
        rectF = new RectF();
        roundPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundPath != null)
            canvas.clipPath(roundPath);
        super.draw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        roundPath.rewind();
        // With the default radius of 0, the clip is a plain rectangle the size of the view.
        roundPath.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
        roundPath.close();
    }

    /**
     * The new radius is used only when onLayout rebuilds the path; this setter does not request a
     * layout.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
