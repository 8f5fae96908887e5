/* Stand-in for the video SDK's text bitmap (a renderer part of com.taobao.taopai.stage): a text line rasterized into a bitmap of its box's size. */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import com.taobao.taopai.stage.text.TextRasterizer;

public class TextBitmap {

    private final TextRasterizer rasterizer;
    private String text;
    private float fontSize;
    private int textColor;
    private String typeface;
    private float left, top, right, bottom;

    public TextBitmap(TextRasterizer rasterizer) {
        this.rasterizer = rasterizer;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextStyle(float fontSize, int textColor, String typeface) {
        this.fontSize = fontSize;
        this.textColor = textColor;
        this.typeface = typeface;
    }

    public void setLayout(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Bitmap getBitmap() {
        return rasterizer.rasterize(text, fontSize, textColor, typeface, (int) (right - left), (int) (bottom - top));
    }
}
