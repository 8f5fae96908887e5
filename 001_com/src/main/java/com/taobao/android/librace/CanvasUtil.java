/*
 * Renders text into ARGB_8888 bitmaps for native callers, with one shared Paint. getTextSize
 * measures a string and also sets up the Paint (white, left-aligned, anti-aliased, given size), so
 * it has to run before either drawText for the text to come out at that size and colour.
 */
package com.taobao.android.librace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

public class CanvasUtil {
    private Paint paint = new Paint();

    @Keep
    public CanvasUtil() {

    }

    @Keep
    public Bitmap drawText(String text, int maxSize, int maxTextSize) {
        if (maxSize > 0 && maxTextSize > 0) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            Bitmap b = Bitmap.createBitmap(maxSize, maxTextSize, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawText(text, 0, -fm.ascent, paint);

            c.save();
            return b;
        } else {
            return null;
        }
    }

    @Keep
    public void getTextSize(int textSize, String text, int[] outSize) {
        if (!TextUtils.isEmpty(text)) {
            Rect bounds = new Rect();
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            paint.getTextBounds(text, 0, text.length(), bounds);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            bounds.top = 0;
            bounds.bottom = fm.bottom - fm.top;
            outSize[0] = bounds.width() + bounds.left * 2;
            outSize[1] = bounds.height();
        }
    }

    @Keep
    public void drawText(String text, int maxSize, int maxTextSize, ByteBuffer out) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Bitmap b = Bitmap.createBitmap(maxSize, maxTextSize, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawText(text, 0, -fm.ascent, paint);

        c.save();
        // Export the bitmap
        b.copyPixelsToBuffer(out);
        b.recycle();
    }
}
