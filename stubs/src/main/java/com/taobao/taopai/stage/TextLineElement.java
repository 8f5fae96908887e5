/* Stand-in for the video SDK's text line element (a GL renderer node of com.taobao.taopai.stage); plain: keeps its text, style and box, draws nothing. */
package com.taobao.taopai.stage;

import android.graphics.RectF;

import com.taobao.taopai.stage.text.TextRasterizer;

public class TextLineElement extends Element {

    private final TextRasterizer rasterizer;
    private String text;
    private float fontSize;
    private int textColor;
    private String typeface;
    private final RectF layout = new RectF();

    public TextLineElement(TextRasterizer rasterizer) {
        this.rasterizer = rasterizer;
    }

    @Override
    long doInitialize() {
        return 0;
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
        layout.set(left, top, right, bottom);
    }
}
