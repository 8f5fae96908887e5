/*
 * Holds the top bar theme: base background color, button color and background image URL, plus
 * start and end times and a remoteConfig flag. A map keyed by string caches background bitmaps;
 * ABusiness stores the scaled bitmap under its image URL and reads it back before loading again.
 * Each public constructor sets only some values, and the rest keep their defaults.
 */
package com.quatavio.dynamictheme.topbar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.HashMap;

public class TopBarConfig {
    public static final int DEFAULT_BGCOLOR = Color.parseColor("#FAFAFA");
    public static final int DEFAULT_BTNCOLOR = Color.parseColor("#000000");
    public String startTime;
    public String endTime;
    public boolean remoteConfig = false;

    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private int baseBtnColor = DEFAULT_BTNCOLOR;
    private int baseBgColor = DEFAULT_BGCOLOR;
    private String baseBgUrl;

    private TopBarConfig() {

    }

    public void cacheBgBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    public int getBaseBgColor() {
        return baseBgColor;
    }

    public String getBaseBgUrl() {
        return baseBgUrl;
    }

    public int getBaseBtnColor() {
        return baseBtnColor;
    }

    public Bitmap getBgBitmap(String key) {
        return bitmapCache.get(key);
    }

    /**
     * Empty input is ignored; a string that Color.parseColor rejects is logged and the previous
     * color kept.
     */
    public void setBaseBgColorStr(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            baseBgColor = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TopBarConfig(int baseBtnColor, String baseBgUrl) {
        this.baseBtnColor = baseBtnColor;
        this.baseBgUrl = baseBgUrl;
    }

    public TopBarConfig(int baseBgColor, int baseBtnColor) {
        this.baseBgColor = baseBgColor;
        this.baseBtnColor = baseBtnColor;
    }
}
