/*
 * Holds the data for the "more" popup: a list of entries, each with an icon name, title, target
 * URL, optional message count and a dot flag. MorePopUpWindow builds one row per entry, either
 * from a Model it is given or from one parsed out of JSON.
 */
package com.taobao.quatavio.view.morepopupwindow;

import java.util.List;

public class Model {
    private List<ItemModel> items;

    /**
     * Takes a raw List without checking its elements, so every element is assumed to be an
     * ItemModel; getItems returns this same list.
     */
    public Model(List items) {
        this.items = items;
    }

    public List<ItemModel> getItems() {
        return items;
    }

    public static class ItemModel {
        private String icon;
        private String title;
        private String msgCount;
        private boolean point;
        private String url;

        /**
         * Shorthand for entries with no badge: the message count is null and the dot is off.
         */
        public ItemModel(String icon, String title, String url) {
            this(icon, title, url, null, false);
        }

        public ItemModel(String icon, String title, String url, String msgCount, boolean point) {
            this.icon = icon;
            this.title = title;
            this.url = url;
            this.msgCount = msgCount;
            this.point = point;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getMsgCount() {
            return msgCount;
        }

        public boolean getPoint() {
            return point;
        }

        public String getUrl() {
            return url;
        }
    }

}
