/*
 * Holds the home header's font colour, search box colour and mask alpha. Two presets cover the
 * scroll states: a black-to-white font and a light-grey-to-white search box. setDefaultColorStyle
 * switches all three fields to one preset, and equals and hashCode compare all three so callers
 * can detect a real change.
 */
package com.taobao.shoppingstreets.bean;

import android.graphics.Color;

import java.util.Objects;

public class HomeHeadColorBean {
    public final static int fontFromColor = Color.parseColor("#000000");
    public final static int fontToColor = Color.parseColor("#FFFFFF");
    public final static int searchFromColor = Color.parseColor("#F0F0F0");
    public final static int searchToColor = Color.parseColor("#FFFFFF");
    /**
     * These field defaults are used by the no-argument and single-argument constructors. They pair
     * the at-top font colour and alpha with the not-at-top search colour, which matches neither
     * preset.
     */
    int fontColor = fontToColor;
    int searchColor = searchFromColor;
    float maskAlpha = 1;

    public HomeHeadColorBean(int fontColor, int searchColor, float maskAlpha) {
        this.fontColor = fontColor;
        this.searchColor = searchColor;
        this.maskAlpha = maskAlpha;
    }

    public HomeHeadColorBean(int fontColor) {
        this.fontColor = fontColor;
    }

    public HomeHeadColorBean() {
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
        if (o == null || HomeHeadColorBean.class != o.getClass()) return false;
        HomeHeadColorBean that = (HomeHeadColorBean) o;
        return fontColor == that.fontColor &&
                searchColor == that.searchColor &&
                maskAlpha == that.maskAlpha;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fontColor, searchColor, maskAlpha);
    }

    /**
     * At top: white font, white search box and alpha 1. Otherwise: black font, light-grey search
     * box and alpha 0.
     */
    public void setDefaultColorStyle(boolean isScrollToTop) {
        if (isScrollToTop) {
            fontColor = fontToColor;
            searchColor = searchToColor;
            maskAlpha = 1;
        } else {
            fontColor = fontFromColor;
            searchColor = searchFromColor;
            maskAlpha = 0;
        }
    }
}
