/*
 * Maps animation progress through a cubic Bézier easing curve from (0,0) to (1,1), with control
 * points (x1,y1) and (x2,y2), 0.4, 0, 0.1, 1 by default.
 */
package com.taobao.quatavio.ui.halfscreen;

import android.view.animation.Interpolator;

/**
 * 标准曲线
 */
public class MotionCurveXStandardInterpolator implements Interpolator {
    private float x1 = 0.4F;
    private float y1 = 0F;
    private float x2 = 0.1F;
    private float y2 = 1F;

    public MotionCurveXStandardInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public MotionCurveXStandardInterpolator() {}

    @Override
    public float getInterpolation(float input) {
        // Progress is the starting guess; at most 13 Newton steps follow, stopping once the x
        // error falls below 0.001.
        float t = input;
        // Newton iteration: solve the cubic bezier x(t) = input for t
        for (int i = 1; i < 14; i++) {
            float cx = 3.0F * x1;
            float bx = 3.0F * (x2 - x1) - cx;
            float ax = 1.0F - cx - bx;
            float dx = ((ax * t + bx) * t + cx) * t - input;
            if (Math.abs(dx) < 1e-3) {
                break;
            }
            // Divides by the derivative cx + 2·bx·t + 3·ax·t² of x(t).
            t -= dx / (cx + (2.0F * bx + 3.0F * ax * t) * t);
        }
        float cy = 3.0F * y1;
        float by = 3.0F * (y2 - y1) - cy;
        // Evaluates y(t) in Horner form. Input 1 gives x(1) = 1, so the loop stops and y(1) = 1.
        return t * (cy + (by + (1.0F - cy - by) * t) * t);
    }
}
