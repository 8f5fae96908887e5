/*
 * Holds the top-bar theme: a button color, a background color and an optional background image
 * URL, plus a time window and a remote flag that callers set directly. The public constructors
 * choose between a color-only background and a URL background; the URL form keeps the default
 * background color. Background bitmaps can be stored and fetched by URL in a per-instance map, and
 * nothing in the class removes entries from it.
 */
package com.quanoto.android.dynamictheme.topbar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.HashMap;

public class TopBarConfig {

    //默认背景色
    public static final int DEFAULT_BGCOLOR = Color.parseColor("#FAFAFA");
    //默认按钮底色（黑色）
    public static final int DEFAULT_BTNCOLOR = Color.BLACK;
    //动态主题是否远程配置的
    public boolean remoteConfig = false;
    //动态主题配置开始时间
    public String startTime;
    //动态主题配置结束时间
    public String endTime;
    //动态主题的配色信息，背景色和按钮颜色，背景Url
    private int baseBtnColor, baseBgColor;
    private String baseBgUrl;
    //背景图缓存
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    private TopBarConfig() {
        baseBtnColor = DEFAULT_BTNCOLOR;
        baseBgColor = DEFAULT_BGCOLOR;
    }

    public TopBarConfig(int baseBgColor, int baseBtnColor) {
        this.baseBgColor = baseBgColor;
        this.baseBtnColor = baseBtnColor;
    }

    public TopBarConfig(int baseBtnColor, String baseBgUrl) {
        // Even when a background URL is given, the background color is set to the default #FAFAFA.
        baseBgColor = DEFAULT_BGCOLOR;
        this.baseBtnColor = baseBtnColor;
        this.baseBgUrl = baseBgUrl;
    }

    public int getBaseBtnColor() {
        return baseBtnColor;
    }

    public int getBaseBgColor() {
        return baseBgColor;
    }

    public String getBaseBgUrl() {
        return baseBgUrl;
    }

    /**
     * Returns null for a URL that was never cached.
     */
    public Bitmap getBgBitmap(String url) {
        return bitmapCache.get(url);
    }

    public void cacheBgBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }

    /**
     * Null or empty input returns early, and a string that Color.parseColor rejects is caught, so
     * in both cases the previous color is kept. For example, "#FF0000" sets red and "xyz" changes
     * nothing.
     */
    public void setBaseBgColorStr(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        try {
            baseBgColor = Color.parseColor(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
