/*
 * Describes a tab bar by its background color, background URL and ordered list of TabData entries.
 * Each entry can give its icon and title as resource ids, URL strings or loaded Bitmaps, with a
 * separate value for the selected state. The constructors store the caller's list itself rather
 * than a copy, so later changes to that list show through getTabDataList.
 */
package com.quanoto.android.dynamictheme.tabbar;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class TabBarConfig {

    private int bgColor;
    private String bgURL;
    /**
     * The empty list is kept only by the private constructor; the public constructors replace it
     * with whatever list is passed, null included.
     */
    private List<TabData> tabDataList = new ArrayList<>();
    /**
     * Public flag, false by default, that callers set directly.
     */
    public boolean remoteConfig = false;

    public static class TabData {
        public String iconResUrl;
        public String iconResUrlSelect;
        public int iconResId;
        public int iconSelectedResId;
        public String titleString;
        public int titleStringResId;
        public int selectedTitleStringResId;
        public int backgroundColor;
        /**
         * Title colors are kept as strings, while backgroundColor is an int.
         */
        public String titleColor;
        public String titleSelectColor;
        public Bitmap iconUrlBitmap;
        public Bitmap iconUrlBitmapSelect;
    }

    private TabBarConfig(){

    }

    public TabBarConfig(List<TabData> tabDataList){
        this.tabDataList = tabDataList;
    }

    public TabBarConfig(int bgColor, String bgURL, List<TabData> tabDataList){
        this.bgColor = bgColor;
        this.bgURL = bgURL;
        this.tabDataList = tabDataList;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getBgURL() {
        return bgURL;
    }

    public List<TabData> getTabDataList() {
        return tabDataList;
    }
}
