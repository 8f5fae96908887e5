/*
 * Gathers the shared settings for a bottom sheet through chained setters that each return this
 * builder, and leaves construction to a subclass's build(). Items keep insertion order. The cancel
 * button and touch-outside cancelling both default to on.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MJAlertBaseBuilder {
    protected Context mContext;
    protected Map<String, SheetItem> items = new LinkedHashMap<>();
    protected IMJAlertListener mjBottomSheetListener;
    protected String mTitle;
    protected String mMsg;
    protected boolean showCancelBtn = true;
    protected boolean canceledOnTouchOutside = true;


    /**
     * Setters return the base type, so after chaining, build() has the static type IMJAlert unless
     * the result is cast back to the subclass builder.
     */
    public MJAlertBaseBuilder showCancelBtn(boolean showCancelBtn) {
        this.showCancelBtn = showCancelBtn;
        return this;
    }

        public MJAlertBaseBuilder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public MJAlertBaseBuilder context(Context context) {
        this.mContext = context;
        return this;
    }

    public MJAlertBaseBuilder title(String title) {
        this.mTitle = title;
        return this;
    }

        public MJAlertBaseBuilder msg(String msg) {
        this.mMsg = msg;
        return this;
    }



    /**
     * Items are keyed by itemKey. A second item with an existing key replaces the first but keeps
     * its place: adding A, B, then a new A lists the new A first. A null item throws on
     * item.itemKey.
     */
    public MJAlertBaseBuilder addItem(@NonNull SheetItem item) {
        this.items.put(item.itemKey, item);
        return this;
    }

    public MJAlertBaseBuilder overallBottomSheetListener(IMJAlertListener mjBottomSheetListener) {
        this.mjBottomSheetListener = mjBottomSheetListener;
        return this;
    }


    public abstract IMJAlert build();
}
