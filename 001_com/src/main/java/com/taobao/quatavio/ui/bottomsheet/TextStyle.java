/*
 * Holds text settings: an ARGB colour, a size, a font family and a maximum length. The
 * constructors that take a colour string parse it with Color.parseColor, and any exception falls
 * back to opaque black.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class TextStyle {

    /**
     * Keeps the field defaults: opaque black, size and maxLength 0, and a null family.
     */
    public TextStyle( ){

    }

    /**
     * 字体颜色，默认是0xff000000
     */
    public @ColorInt int fontColor = 0xff000000;
    /**
     * 字体大小
     */
    public int fontSize;
    /**
     * 字体
     */
    public String fontFamily;

    public TextStyle(@ColorInt int fontColor) {
        this.fontColor = fontColor;
    }

    public TextStyle(String hexColor) {
        try{
            this.fontColor = Color.parseColor(hexColor);
        }catch (Exception e) {
            e.printStackTrace();
            this.fontColor = 0xff000000;
        }
    }

    /**
     * Size, family and maxLength are stored as given; the colour is parsed like the single-string
     * constructor.
     */
    public TextStyle(int fontSize, String fontColor, String fontFamily, int maxLength) {
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.maxLength = maxLength;
        try{
            this.fontColor = Color.parseColor(fontColor);
        }catch (Exception e) {
            this.fontColor = 0xff000000;
            e.printStackTrace();
        }
    }

    /**
     * 最大的长度
     */
    public int maxLength;

}
