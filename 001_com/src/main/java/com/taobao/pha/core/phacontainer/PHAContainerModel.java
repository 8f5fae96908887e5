/*
 * Serializable model of a PHA app manifest that fastjson fills from JSON. Fields with @JSONField
 * read their snake_case keys, such as "start_url" into pageUrl; fields without it read the key
 * that matches their own name. The top level carries app-wide title bar and background settings, a
 * worker, data prefetches, splash icons, a tab bar and a list of pages. Each Page can override the
 * title bar and background settings for itself and holds its own frames of Page. The lists and
 * tabBar start as empty objects, so a manifest that leaves them out gives empty values instead of
 * null.
 */
package com.taobao.pha.core.phacontainer;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class PHAContainerModel implements Serializable {
    @JSONField(name = "name")
    public String pageName;
    @JSONField(name = "start_url")
    public String pageUrl;
    @JSONField(name = "nsr_script")
    public String nsrScript;
    @JSONField(name = "title_bar_color")
    public String titleBarColor;

    @JSONField(name = "title_image")
    public String titleImage;

    @JSONField(name = "title_image_click_url")
    public String titleImageClickUrl;

    public String title;

    @JSONField(name = "title_text_color")
    public String titleTextColor;
    @JSONField(name = "title_bar_btn_color")
    public String titleBarBtnColor;
    @JSONField(name = "background_color")
    public String backgroundColor;
    @JSONField(name = "app_worker")
    public AppWorker worker;
    /**
     * Defaults to true, so a manifest without "pull_refresh" keeps pull-to-refresh on; only an
     * explicit false turns it off.
     */
    @JSONField(name = "pull_refresh")
    public boolean pullRefresh = true;

    @JSONField(name = "data_prefetches")
    public ArrayList<DataPrefetch> dataPrefetches = new ArrayList<DataPrefetch>();

    public ArrayList<SplashViewIcon> icons = new ArrayList<SplashViewIcon>();

    @JSONField(name = "tab_bar")
    public TabBar tabBar = new TabBar();

    public ArrayList<Page> pages = new ArrayList<>();

    /**
     * One page entry. It repeats the top-level title bar and background keys so that each page can
     * carry its own values.
     */
    public static class Page implements Serializable {
        public String _type;
        public String title;
        /**
         * Keeps "high" unless the manifest supplies a "priority" value.
         */
        public String priority = "high";
        @JSONField(name = "path")
        public String pagePath;
        @JSONField(name = "title_bar_color")
        public String titleBarColor;
        @JSONField(name = "title_text_color")
        public String titleTextColor;
        @JSONField(name = "title_bar_btn_color")
        public String titleBarBtnColor;

        @JSONField(name = "title_image")
        public String titleImage;

        @JSONField(name = "title_image_click_url")
        public String titleImageClickUrl;

        @JSONField(name = "background_color")
        public String backgroundColor;

        @JSONField(name = "pull_refresh")
        public boolean pullRefresh = true;

        public int layoutIndex = -1;

        public int position;

        @JSONField(name = "tab_header")
        public TabHeader tabHeader;

        /**
         * Pages nested inside this page. The type is recursive, so a frame can hold frames of its
         * own.
         */
        public ArrayList<Page> frames = new ArrayList<Page>();
    }

    /**
     * Its int fields fall back to 0 when the JSON leaves them out, for example selectedIndex 0
     * picks the first item.
     */
    public static class TabBar implements Serializable {
        public ArrayList<TabBarItem> items = new ArrayList<TabBarItem>();

        @JSONField(name = "selected_color")
        public String selectedColor;

        @JSONField(name = "selected_index")
        public int selectedIndex;

        @JSONField(name = "background_color")
        public String backgroundColor;

        @JSONField(name = "text_color")
        public String textColor;

        @JSONField(name = "line_height")
        public int lineHeight;

        @JSONField(name = "icon_size")
        public int iconSize;

        @JSONField(name = "font_size")
        public int fontSize;

        public int spacing;

        public int height;
    }

    public static class TabHeader implements Serializable {
        /**
         * Package-private string constants; position below is a free String, and nothing in this
         * class checks it against them.
         */
        static final String POSITION_TOP = "top";
        static final String POSITION_FIXED = "fixed";

        public String name;

        @JSONField(name = "selected_index")
        public int selectedIndex;

        public int height;

        public String html;

        @JSONField(name = "enable_scroll_listener")
        public boolean enableScrollListener;

        @JSONField(name = "background_color")
        public String backgroundColor;

        public String position;
    }

    public static class SplashViewIcon implements Serializable {
        public String src;
        public String sizes;
        public String type;
    }

    /**
     * params is kept as a raw String and is not parsed into fields here.
     */
    public static class DataPrefetch implements Serializable {
        public String type;
        public String url;
        public String params;
    }


    /**
     * Both values are plain Strings, mapped by field name from "src" and "source".
     */
    public static class AppWorker implements Serializable {
        public String src;
        public String source;
    }

    /**
     * pagePath reads the JSON key "path" and activeIcon reads "active_icon"; name and icon map by
     * field name.
     */
    public static class TabBarItem implements Serializable {
        public String name;
        @JSONField(name = "path")
        public String pagePath;
        public String icon;
        @JSONField(name = "active_icon")
        public String activeIcon;
    }

}
