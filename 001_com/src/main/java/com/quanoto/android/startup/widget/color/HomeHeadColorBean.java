/*
 * Holds one header colour state: font colour, search-box colour and a mask alpha. The static From
 * and To constants are the endpoints HeadColorHelper blends between. The constructors and
 * setDefaultColorStyle pick fixed combinations of them. equals and hashCode cover all three
 * fields, so HeadColorHelper can detect that two fragments share the same state.
 */
package com.quanoto.android.startup.widget.color;

import android.graphics.Color;

import java.util.Objects;

public class HomeHeadColorBean {
    public final static int fontFromColor = Color.parseColor("#000000");
    public final static int fontToColor = Color.parseColor("#FFFFFF");

    public final static int searchFromColor = Color.parseColor("#F0F0F0");
    public final static int searchToColor = Color.parseColor("#FFFFFF");

    /**
     * Package-private, and changed after construction only by setDefaultColorStyle.
     */
    int fontColor;
    int searchColor;
    /**
     * 背景遮罩透明度 1.0---0.0 完全显示到完全隐藏
     */
    float maskAlpha = 1f;

    /**
     * Default: To font colour, From search colour, mask fully shown.
     */
    public HomeHeadColorBean() {
        this.fontColor = fontToColor;
        this.searchColor = searchFromColor;
        this.maskAlpha = 1f;
    }

    public HomeHeadColorBean(int fontColor) {
        this.searchColor = searchFromColor;
        this.maskAlpha = 1f;
        this.fontColor = fontColor;
    }

    /**
     * 根据背景颜色（true：透明色，false:白色）设置对应的默认色
     */
    public void setDefaultColorStyle(boolean isTransparent) {
        // Transparent uses both To colours with the mask shown; otherwise both From colours with
        // the mask hidden.
        if(isTransparent){
            this.fontColor = fontToColor;
            this.searchColor = searchToColor;
            this.maskAlpha = 1f;
        } else {
            this.fontColor = fontFromColor;
            this.searchColor = searchFromColor;
            this.maskAlpha = 0f;
        }
    }

    public HomeHeadColorBean(int fontColor, int searchColor, float maskAlpha) {
        this.fontColor = fontColor;
        this.searchColor = searchColor;
        this.maskAlpha = maskAlpha;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getSearchColor() {
        return searchColor;
    }

    public float getMaskAlpha() {
        return maskAlpha;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeHeadColorBean that = (HomeHeadColorBean) o;
        // Mask alpha is compared with ==, so values from different fraction calculations must be
        // exactly equal to match.
        return fontColor == that.fontColor && searchColor == that.searchColor
                && maskAlpha == that.maskAlpha;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fontColor, searchColor, maskAlpha);
    }
}
