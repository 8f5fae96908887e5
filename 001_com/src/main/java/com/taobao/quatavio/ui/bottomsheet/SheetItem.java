/*
 * Describes one entry of a bottom sheet: key, callback type, icon path, title, subtitle, a list of
 * subtitle strings, text style, extra data and click listener, all in public mutable fields.
 * Values are either passed positionally to the constructor or collected through the nested
 * Builder, whose setters can be called in any order and return the same builder for chaining.
 * Defaults are filled in only when build() runs, just before the constructor is called.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * SheetItem 是一个类似cell的结构体
 */

public class SheetItem {


    public String itemKey;
    public String callbackType;
    public String itemIconPath;
    public String itemTitle;
    public String itemSubTitle;
    public ArrayList<String> itemSubTitleRedStringList;
    public TextStyle textStyle ;
    public Object extData;


    /**
     * Parameters are positional, with textStyle and extData coming before clickListener; build()
     * passes its fields in exactly this order, so reordering them would silently swap same-typed
     * arguments.
     */
    public SheetItem(String itemKey, String callbackType, String itemIconPath, String itemTitle, String itemSubTitle, ArrayList<String> itemSubTitleRedStringList, TextStyle textStyle, Object extData, IMJAlertItemListener clickListener) {
        this.itemKey = itemKey;
        this.callbackType = callbackType;
        this.itemIconPath = itemIconPath;
        this.itemTitle = itemTitle;
        this.itemSubTitle = itemSubTitle;
        this.itemSubTitleRedStringList = itemSubTitleRedStringList;
        this.clickListener = clickListener;
        this.textStyle = textStyle;
        this.extData = extData;
    }

    public IMJAlertItemListener clickListener;

    public static final class Builder {
        private String itemKey;
        private String callbackType;
        private String itemIconPath;
        private String itemTitle;
        private String itemSubTitle;
        private ArrayList<String> itemSubTitleRedStringList;
        private TextStyle textStyle ;
        private Object extData;
        private IMJAlertItemListener clickListener;

        public Builder() {
        }

        /**
         * callbackType falls back to "result" when it is null or empty, and itemKey falls back to
         * itemTitle when it is null or empty. Both checks run on every call and write back into
         * the builder, so a reused builder keeps these defaults.
         */
        public SheetItem build() {
            if (TextUtils.isEmpty(callbackType)) {
                callbackType = "result";
            }
            if (TextUtils.isEmpty(itemKey)) {
                // For example, new Builder().itemTitle("Share").build() yields itemKey "Share" and
                // callbackType "result"; if no title was set either, itemKey stays null.
                itemKey = itemTitle;
            }
            return new SheetItem(itemKey, callbackType, itemIconPath, itemTitle, itemSubTitle, itemSubTitleRedStringList, textStyle, extData, clickListener);
        }

        public Builder callbackType(String callbackType) {
            this.callbackType = callbackType;
            return this;
        }


        public Builder clickListener(IMJAlertItemListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }
        public Builder extData(Object extData) {
            this.extData = extData;
            return this;
        }

        public Builder itemIconPath(String itemIconPath) {
            this.itemIconPath = itemIconPath;
            return this;
        }


        public Builder itemKey(String itemKey) {
            this.itemKey = itemKey;
            return this;
        }

        public Builder itemSubTitle(String itemSubTitle) {
            this.itemSubTitle = itemSubTitle;
            return this;
        }

        public Builder itemSubTitleRedStringList(ArrayList<String> itemSubTitleRedStringList) {
            this.itemSubTitleRedStringList = itemSubTitleRedStringList;
            return this;
        }

        public Builder itemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
            return this;
        }


        public Builder textStyle(TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }
    }


}
