/*
 * Two-button Android alert built on the AppCompat AlertDialog and shown as soon as it is
 * constructed. The builder passes a map of SheetItem entries, a title, a message and the cancel
 * settings into the private constructor. The first non-null item becomes the neutral button and
 * the next one becomes the positive button. A button press routes through onClick(key), which runs
 * the item's own listener, then the shared listener, then closes the dialog.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.quanoto.android.miaojie_compat.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class MJControllerDialog implements IMJAlert {

    /**
     * Keyed map of button items, never null after construction; onClick looks entries up by each
     * item's itemKey.
     */
    private Map<String, SheetItem> mItems;
    private IMJAlertListener mjBottomSheetListener;

    private AlertDialog dialog;

    private MJControllerDialog(Context context, Map<String, SheetItem> items, String title,
                               String message, IMJAlertListener mjBottomSheetListener,
                               boolean showCancelBtn, boolean canceledOnTouchOutside) {
        mItems = items == null ? new LinkedHashMap<String, SheetItem>() : items;
        this.mjBottomSheetListener = mjBottomSheetListener;

        // More than two items leaves dialog null, so no dialog appears and show() and dismiss() do
        // nothing.
        if (mItems.size() > 2) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // A cancel button is only offered when fewer than two items are given, because two items
        // already fill the neutral and positive slots.
        if (mItems.size() != 2) {
            if (showCancelBtn) {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and notifies neither listener.
                        MJControllerDialog.this.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
            }
        }

        // The buttons must be added to the builder before create(), since the dialog is built from
        // the builder's state at that moment.
        generateItems(context, mItems, builder);
        dialog = builder.create();

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Maps the items onto AlertDialog button slots in the map's iteration order; a LinkedHashMap
     * keeps insertion order.
     */
    private void generateItems(final Context context,
                               Map<String, SheetItem> items,
                               AlertDialog.Builder builder) {
        if (null == builder
                || null == items.values()
                || 0 == items.values().size()) {
            return;
        }

        int count = 0;
        for (final SheetItem item :
                items.values()) {

            // Null entries are skipped without advancing count, so with {null, A} item A takes the
            // neutral slot.
            if (item == null) {
                continue;
            }

            try {
                if (count == 0) {
                    builder.setNeutralButton(item.itemTitle,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MJControllerDialog.this.onClick(item.itemKey);

                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                                }
                            });
                } else {
                    builder.setPositiveButton(item.itemTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MJControllerDialog.this.onClick(item.itemKey);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            count++;

        }
    }

    /**
     * The lookup uses itemKey, so if the map key differs from the item's itemKey no listener runs,
     * but the dialog is still dismissed.
     */
    public void onClick(String key) {

        if (mItems != null && mItems.get(key) != null) {

            SheetItem item = mItems.get(key);
            if (item != null) {
                if (item.clickListener != null) {
                    item.clickListener.onClick(null, item);
                }
                if (this.mjBottomSheetListener != null) {
                    this.mjBottomSheetListener.onClick(null, item);
                }
            }
        }
        dismiss();
    }

    @Override
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Builds and immediately displays the dialog; the cancel flag is used here, unlike
     * MJNoticeDialog.Builder.
     */
    public static class Builder extends MJAlertBaseBuilder {

        @Override
        public MJControllerDialog build() {

            return new MJControllerDialog(mContext, items,
                    mTitle, mMsg, mjBottomSheetListener, showCancelBtn, canceledOnTouchOutside);

        }

    }

}
