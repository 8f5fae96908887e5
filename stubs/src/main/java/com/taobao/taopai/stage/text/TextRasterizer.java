/* Stand-in for the video SDK's text rasterizer (com.taobao.taopai.stage.text, a renderer part): draws one line of text into a bitmap with the platform's canvas. */
package com.taobao.taopai.stage.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextRasterizer {

    /** The text drawn at the given size, colour and face into a bitmap of width x height. */
    public Bitmap rasterize(String text, float fontSize, int textColor, String typeface, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (text == null) {
            return bitmap;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setColor(textColor);
        if (typeface != null) {
            paint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        Canvas canvas = new Canvas(bitmap);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, 0, -fm.ascent, paint);
        return bitmap;
    }

    /** One line of text in a bitmap just big enough for it (the face by family name). */
    public Bitmap getTextLine(String text, float fontSize, int textColor, String typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        if (typeface != null) {
            paint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        return line(text, fontSize, textColor, typeface, paint);
    }

    /**
     * One line of text in a bitmap just big enough for it (the face by style: Typeface.BOLD...;
     * -1, the callers' "none chosen", gives the default face).
     */
    public Bitmap getTextLine(String text, float fontSize, int textColor, int typefaceStyle) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setTypeface(typefaceStyle < 0 ? Typeface.DEFAULT : Typeface.defaultFromStyle(typefaceStyle));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text == null ? "" : text));
        int height = (int) Math.ceil(fm.descent - fm.ascent);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (text != null) {
            paint.setColor(textColor);
            new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        }
        return bitmap;
    }

    private Bitmap line(String text, float fontSize, int textColor, String typeface, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text == null ? "" : text));
        int height = (int) Math.ceil(fm.descent - fm.ascent);
        return rasterize(text, fontSize, textColor, typeface, width, height);
    }
}
