/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.TextTrack;

public class DefaultTextTrack extends AbstractTrack implements TextTrack {

    private String text;
    private float fontSize;
    private int textColor;
    private String typeface;
    private int typefaceStyle;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private int leftUnit;
    private int topUnit;
    private int rightUnit;
    private int bottomUnit;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public float getFontSize() {
        return fontSize;
    }

    @Override
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public String getTypeface() {
        return typeface;
    }

    @Override
    public void setTypeface(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }

    @Override
    public float getLeftValue() {
        return left;
    }

    @Override
    public float getTopValue() {
        return top;
    }

    @Override
    public float getRightValue() {
        return right;
    }

    @Override
    public float getBottomValue() {
        return bottom;
    }

    @Override
    public void setLeft(float left, int unit) {
        this.left = left;
        this.leftUnit = unit;
    }

    @Override
    public void setTop(float top, int unit) {
        this.top = top;
        this.topUnit = unit;
    }

    @Override
    public void setRight(float right, int unit) {
        this.right = right;
        this.rightUnit = unit;
    }

    @Override
    public void setBottom(float bottom, int unit) {
        this.bottom = bottom;
        this.bottomUnit = unit;
    }
}
