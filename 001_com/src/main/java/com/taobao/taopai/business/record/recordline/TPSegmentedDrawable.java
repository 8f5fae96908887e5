/*
 * Draws a horizontal bar split into consecutive segments whose widths are proportional to weights
 * from a TPChartAdapter. Both draw and getDrawableWidth pull the weight sum, count and weights
 * from the adapter afresh. The adapter must therefore be set first, and owners invalidate to show
 * new data.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TPSegmentedDrawable extends Drawable {

    // keys for TPChartAdapter.getFloat
    public static final int KEY_WEIGHT_SUM = 0;
    public static final int KEY_WEIGHT     = 2;

    private final Rect _Rect = new Rect();
    private TPChartAdapter _Adapter;

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // Pixels per weight unit. Bounds width 600 and weight sum 60 give 10, so weights 15 and 30
        // fill x 0..150 and 150..450 from the left edge.
        float perWeight = rect.width() / _Adapter.getFloat(KEY_WEIGHT_SUM);
        float offset = rect.left;
        final int count = _Adapter.getCount();
        for (int i = 0; i < count; i++) {
            float off = offset + _Adapter.getFloat(i, KEY_WEIGHT) * perWeight;
            // Edges are truncated to int while the running offset stays float, so rounding does
            // not accumulate across segments.
            _Rect.set((int)offset, rect.top, (int)off, rect.bottom);
            // Zero-weight segments are skipped and their drawable is never fetched.
            if (off != offset) {
                Drawable drawable = _Adapter.getDrawable(i);
                drawable.setBounds(_Rect);
                drawable.draw(canvas);
                offset = off;
            }
        }
    }


    /**
     * Returns where the last segment ends, computed the same way as draw and clamped to 0..bounds
     * width.
     */
    public float getDrawableWidth() {
        Rect rect = getBounds();
        float perWeight = rect.width() / _Adapter.getFloat(KEY_WEIGHT_SUM);
        float offset = rect.left;
        final int count = _Adapter.getCount();
        for (int i = 0; i < count; i++) {
            float off = offset + _Adapter.getFloat(i, KEY_WEIGHT) * perWeight;
            if (off != offset) {
                offset = off;
            }
        }
        offset = offset <= 0 ? 0 : offset >= rect.width() ? rect.width() : offset;
        return offset;
    }

    public void setAdapter(TPChartAdapter adapter) {
        _Adapter = adapter;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
