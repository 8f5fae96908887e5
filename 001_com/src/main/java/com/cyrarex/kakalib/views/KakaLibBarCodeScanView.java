/*
 * Draws the scan frame entirely in onDraw with one orange paint: eight short strokes form an L at
 * each corner, and one full-width stroke crosses the vertical middle.
 */
package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The scan box of the barcode scanner: a frame with corner marks and a line across its middle. */
public class KakaLibBarCodeScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KakaLibBarCodeScanView(Context context) {
        this(context, null);
    }

    public KakaLibBarCodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6A00"));
        // The width is given in dp, so the stroke keeps its physical thickness; at density 3.0 it
        // is 12 pixels.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Each corner arm is one eighth of the shorter side, so a 400x240 view gets arms of 30
        // pixels.
        int c = Math.min(w, h) / 8;
        canvas.drawLine(0, 0, c, 0, paint);
        canvas.drawLine(0, 0, 0, c, paint);
        canvas.drawLine(w, 0, w - c, 0, paint);
        canvas.drawLine(w, 0, w, c, paint);
        canvas.drawLine(0, h, c, h, paint);
        canvas.drawLine(0, h, 0, h - c, paint);
        canvas.drawLine(w, h, w - c, h, paint);
        canvas.drawLine(w, h, w, h - c, paint);
        canvas.drawLine(0, h / 2f, w, h / 2f, paint);
    }
}
