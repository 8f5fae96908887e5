/*
 * Holds how a list item's background is drawn (corner radii, top padding, color and two section
 * flags), built either from JSON or from explicit values. The JSON path turns size strings into
 * pixels and falls back to 0 or transparent when a value can't be used.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.util.MUSSizeUtil;

public class ListItemBackground {
    private int topRadius; //单位是px
    private int bottomRadius; //单位是px
    private int backgroundColor = Color.WHITE;
    private int paddingTop;
    private boolean skipSection = true;
    private boolean useSectionBackground = false;

    /**
     * Reads no section keys, so skipSection stays true and useSectionBackground stays false.
     */
    public ListItemBackground(JSONObject jsonObject) {
        topRadius = getSize("topRadius", jsonObject);
        bottomRadius = getSize("bottomRadius", jsonObject);
        try {
            // If parsing throws, the color becomes transparent, replacing the white field default.
            backgroundColor = Color.parseColor(jsonObject.getString("backgroundColor"));
        } catch (Exception e) {
            backgroundColor = Color.TRANSPARENT;
        }
        paddingTop = getSize("paddingTop", jsonObject);
    }

    /**
     * Returns 0 for an empty or missing string and for any conversion exception, so a bad size
     * never aborts construction.
     */
    private int getSize(String key, JSONObject jsonObject) {
        String size = jsonObject.getString(key);
        if (TextUtils.isEmpty(size)) {
            return 0;
        } else {
            try {
                return (int) MUSSizeUtil.attrStringToPixel(size);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBottomRadius() {
        return bottomRadius;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getTopRadius() {
        return topRadius;
    }

    public boolean isSkipSection() {
        return skipSection;
    }

    public boolean isUseSectionBackground() {
        return useSectionBackground;
    }

    /**
     * Stores every value as given, so radii and padding must already be in pixels.
     */
    public ListItemBackground(int topRadius, int bottomRadius, int backgroundColor, int paddingTop, boolean skipSection, boolean useSectionBackground) {
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
        this.backgroundColor = backgroundColor;
        this.paddingTop = paddingTop;
        this.skipSection = skipSection;
        this.useSectionBackground = useSectionBackground;
    }

}
