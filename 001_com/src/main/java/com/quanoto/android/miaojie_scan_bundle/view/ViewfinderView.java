/*
 * On every draw, marks a square centered in the view whose side is two thirds of the view's
 * shorter side, dims the area around it and draws two-arm marks at its four corners. While
 * animating, each draw paints a line at the current sweep step, moves the step on and schedules
 * the next draw about 16 ms later. The line moves only through this self-renewing chain of
 * redraws, so clearing the flag ends the chain at the next draw.
 */
package com.quanoto.android.miaojie_scan_bundle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.android.miaojie_scan_bundle.model.MJScanConfig;

/**
 * The scan frame over the camera preview: the area outside a centered square is dimmed, the
 * square's corners are marked, and while animating a line sweeps down through the square.
 */
public class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int LASER_COLOR = 0xFFFF6A00;
    private static final long FRAME_DELAY_MILLIS = 16L;
    /**
     * One full sweep takes at least 120 × 16 ms, about two seconds, and longer when frames run
     * late.
     */
    private static final int SWEEP_STEPS = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private MJScanConfig scanConfig;
    private boolean animating;
    private int sweepStep;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanConfig(MJScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    /** Starts the sweeping line. */
    public void enableAnimation() {
        // The guard keeps a second call from starting another redraw request while the chain is
        // already running.
        if (!animating) {
            animating = true;
            postInvalidateOnAnimation();
        }
    }

    /** Stops the sweeping line; the frame stays. */
    public void disableAnimation() {
        animating = false;
        invalidate();
    }

    /** Stops drawing for good when the page goes away. */
    public void destroyView() {
        animating = false;
        scanConfig = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the redraw chain so no further draws are scheduled once the view is off screen.
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // For example, 1080×1920 gives side 720, left 180 and top 600.
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four strips that do not overlap, so the semi-transparent mask is never painted twice in
        // one spot and the square itself stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        int corner = Math.round(16 * density);
        // Kept at least 1 px, so the marks and the line never vanish on low-density screens.
        int thick = Math.max(1, Math.round(3 * density));
        paint.setColor(FRAME_COLOR);
        // Each corner is made of two rectangles, a horizontal arm and a vertical arm, each corner
        // px long and thick px wide.
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        if (animating) {
            // Multiplies before dividing so the integer math keeps precision: a height of 720 at
            // step 60 gives top + 360.
            int y = frame.top + frame.height() * sweepStep / SWEEP_STEPS;
            paint.setColor(LASER_COLOR);
            // Inset by thick on both sides so the line stays inside the corner marks.
            canvas.drawRect(frame.left + thick, y, frame.right - thick, y + thick, paint);
            // Wraps back to the top after step 119.
            sweepStep = (sweepStep + 1) % SWEEP_STEPS;
            postInvalidateDelayed(FRAME_DELAY_MILLIS);
        }
    }
}
