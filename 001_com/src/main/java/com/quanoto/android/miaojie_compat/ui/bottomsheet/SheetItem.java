/*
 * Value object describing one dialog button or sheet entry: key, title, subtitle, icon path, text
 * style, extra data and click listener. Its Builder fills in defaults so the dialogs can always
 * look an item up by its itemKey.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.text.TextUtils;

import java.util.ArrayList;

public class SheetItem {
    /**
     * Key that the dialogs pass back to find this item in their item map.
     */
    public String itemKey;
    public String callbackType;
    public String itemIconPath;
    public String itemTitle;
    public String itemSubTitle;
    public ArrayList<String> itemSubTitleRedStringList;
    /**
     * Per-item callback, invoked before the dialog's shared listener.
     */
    public IMJAlertItemListener clickListener;
    public TextStyle textStyle;
    public Object extData;

    public SheetItem(String itemKey, String callbackType, String itemIconPath, String itemTitle,
                     String itemSubTitle, ArrayList<String> itemSubTitleRedStringList,
                     TextStyle textStyle, Object extData, IMJAlertItemListener clickListener) {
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

    /**
     * Fluent setters store values unchanged; the defaults are applied only in build().
     */
    public static final class Builder {
        private String itemKey;
        private String callbackType;
        private String itemIconPath;
        private String itemTitle;
        private String itemSubTitle;
        private ArrayList<String> itemSubTitleRedStringList;
        private IMJAlertItemListener clickListener;
        private TextStyle textStyle;
        private Object extData;

        public Builder() {
        }

        public Builder extData(Object objectParam) {
            this.extData = objectParam;
            return this;
        }

        public Builder itemKey(String val) {
            itemKey = val;
            return this;
        }

        public Builder itemIconPath(String val) {
            itemIconPath = val;
            return this;
        }

        public Builder itemTitle(String val) {
            itemTitle = val;
            return this;
        }

        public Builder itemSubTitle(String val) {
            itemSubTitle = val;
            return this;
        }

        public Builder itemSubTitleRedStringList(ArrayList<String> val) {
            itemSubTitleRedStringList = val;
            return this;
        }

        public Builder clickListener(IMJAlertItemListener val) {
            clickListener = val;
            return this;
        }

        public Builder textStyle(TextStyle val) {
            textStyle = val;
            return this;
        }

        public Builder callbackType(String callbackType) {
            this.callbackType = callbackType;
            return this;
        }

        /**
         * Applies the defaults before constructing the item. An empty callbackType becomes
         * "result", and an empty key falls back to the title, so an item titled "OK" with no key
         * gets the key "OK". If both are empty the key stays empty or null.
         */
        public SheetItem build() {
            if (TextUtils.isEmpty(callbackType)) {
                callbackType = "result";
            }
            if (TextUtils.isEmpty(itemKey)) {
                itemKey = itemTitle;
            }

            return new SheetItem(itemKey,
                    callbackType,
                    itemIconPath,
                    itemTitle,
                    itemSubTitle,
                    itemSubTitleRedStringList,
                    textStyle,
                    extData,
                    clickListener);
        }
    }
}
