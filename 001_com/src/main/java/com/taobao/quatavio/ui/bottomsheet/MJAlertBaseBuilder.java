/*
 * Collects alert settings through chained setters that each return this, and a subclass's build
 * passes the chosen fields into its alert's private constructor. The dialogs are built from the
 * context, so set it before build.
 */
package com.taobao.quatavio.ui.bottomsheet;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MJAlertBaseBuilder {
    /**
     * LinkedHashMap keeps insertion order, which becomes the row or button order; adding a second
     * item with the same itemKey replaces the first but keeps its slot.
     */
    protected Map<String, SheetItem> items = new LinkedHashMap<>();
    protected String mTitle;
    protected String mMsg;
    protected boolean showCancelBtn = true;
    protected boolean canceledOnTouchOutside = true;

    protected Context mContext;
    protected IMJAlertListener mjBottomSheetListener;

    public MJAlertBaseBuilder addItem(SheetItem item) {
        items.put(item.itemKey, item);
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

    public MJAlertBaseBuilder msg(String msg) {
        this.mMsg = msg;
        return this;
    }

    public MJAlertBaseBuilder overallBottomSheetListener(IMJAlertListener listener) {
        this.mjBottomSheetListener = listener;
        return this;
    }

    public MJAlertBaseBuilder showCancelBtn(boolean showCancelBtn) {
        this.showCancelBtn = showCancelBtn;
        return this;
    }

    public MJAlertBaseBuilder title(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * Setters return the base type, so a chained build() is typed IMJAlert; call build on the
     * subclass Builder to get the concrete type.
     */
    public abstract IMJAlert build();
}
