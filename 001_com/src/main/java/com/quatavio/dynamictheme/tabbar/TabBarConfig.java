/*
 * Describes the tab bar as a background color or image URL plus a list of TabData, one per tab,
 * holding icon and title sources. The private no-argument constructor makes callers pass the list,
 * and the one-argument constructor leaves bgColor at 0 and bgURL null. Both constructors keep the
 * given list itself, not a copy. remoteConfig is a public flag that starts false.
 */
package com.quatavio.dynamictheme.tabbar;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class TabBarConfig {
    public static class TabData {
        public int iconResId;
        public int iconSelectedResId;
        public String iconResUrl;
        public String iconResUrlSelect;
        public Bitmap iconUrlBitmap;
        public Bitmap iconUrlBitmapSelect;
        public int titleStringResId;
        public int selectedTitleStringResId;
        public String titleString;
        public String titleColor;
        public String titleSelectColor;
        public int backgroundColor;
    }

    private int bgColor;
    private String bgURL;
    private List<TabData> tabDataList = new ArrayList<>();
    public boolean remoteConfig = false;

    private TabBarConfig() {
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

    public TabBarConfig(List<TabData> list){
        tabDataList = list;
    };

    public TabBarConfig(int bgColor, String bgURL, List<TabData> tabDataList) {
        this.bgColor = bgColor;
        this.bgURL = bgURL;
        this.tabDataList = tabDataList;
    }
}
