/*
 * Shows a bottom-sheet dialog of text rows, with optional title, message and cancel button, and
 * reports taps and cancellation to listeners. The builder's values go into the private
 * constructor, which inflates the layout, adds a row per item in map order and wires the dismiss
 * listener. Tapping a row runs the item's own listener, then the overall listener, then dismisses.
 * The mItemClicked flag, set by a tap and cleared by show(), stops that dismissal from also
 * reporting onCancel. Any other dismissal reports onCancel once.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quanoto.android.miaojie_compat.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class MJBottomSheet implements View.OnClickListener, IMJAlert {


    private LinearLayout itemContainer;
    private BottomSheetDialog bSheetSaveDraftDialog;
    private Map<String, SheetItem> mItems;
    private IMJAlertListener mjBottomSheetListener;
    /**
     * True from an item tap until the next show(). Both dismiss paths read it to suppress
     * onCancel.
     */
    private boolean mItemClicked;

    private MJBottomSheet(Context context, Map<String, SheetItem> items,
                          String title, IMJAlertListener mjBottomSheetListener,String msg , boolean showCancelBtn,boolean canceledOnTouchOutside) {
        // A null map becomes an empty one so rows and lookups still work. A non-null map is kept
        // as given, the same map the builder holds.
        mItems = items == null?new LinkedHashMap<>():items;
        this.mjBottomSheetListener = mjBottomSheetListener;

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(R.layout.base_bottom_sheet, null);
        bSheetSaveDraftDialog = new BottomSheetDialog(context,R.style.CompatBottomSheetDialog);
        // Title and message views are only made visible and filled when their text is non-empty.
        // Null and "" both skip them.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = contentView.findViewById(R.id.tvTitle);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if(!TextUtils.isEmpty(msg)) {
            TextView tvMsg = contentView.findViewById(R.id.tvMsg);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(msg);
        }

        TextView btn_cancel = contentView.findViewById(R.id.btn_cancel);
        View splitView = contentView.findViewById(R.id.split_view);
        // The split view is shown and hidden together with the cancel button.
        if(showCancelBtn) {
            btn_cancel.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel goes through dismiss(), so the dismiss listener reports onCancel
                    // unless an item was already tapped.
                    MJBottomSheet.this.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            btn_cancel.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
        itemContainer = contentView.findViewById(R.id.item_container);

        generateItems(context, mItems, itemContainer);//动态生成Items

        bSheetSaveDraftDialog.setContentView(contentView);

        // With canceledOnTouchOutside set to false, an outside tap leaves the sheet open.
        bSheetSaveDraftDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        bSheetSaveDraftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!mItemClicked && null != mjBottomSheetListener) {
                    mjBottomSheetListener.onCancel();
                }
            }
        });
    }

    /**
     * Adds one row per non-null item in map order. The text view's tag holds the item key, which
     * onClick uses to find the item again.
     */
    private void generateItems(Context context, Map<String, SheetItem> items, LinearLayout itemContainer) {
        if (itemContainer == null) return;

        for (SheetItem item : items.values()) {
            if (item == null) continue;
            @SuppressLint("InflateParams")  View itemView = LayoutInflater.from(context).inflate(R.layout.base_bottom_sheet_item, null);

            TextView tv_item_text = itemView.findViewById(R.id.tv_item_text);
            tv_item_text.setText(item.itemTitle);
            tv_item_text.setTag(item.itemKey);

            // A styling failure is printed and the row is still added with whatever styling was
            // already applied.
            try {
                if(item.textStyle != null) {
                    tv_item_text.setTextColor(item.textStyle.fontColor);
                    // A size such as 16 becomes 16sp. Zero or a negative value keeps the layout's
                    // size.
                    if(item.textStyle.fontSize > 0)
                        tv_item_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textStyle.fontSize);

                    // setMaxEms limits the text view's width in ems, not its character count.
                    if(item.textStyle.maxLength > 0)
                        tv_item_text.setMaxEms(item.textStyle.maxLength);

                    // Fake bold is on only when fontFamily is exactly the string "blod". Any other
                    // value, including null, turns it off.
                    tv_item_text.getPaint().setFakeBoldText(TextUtils.equals("blod", item.textStyle.fontFamily));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener sits on the text view, whose tag is the key that onClick looks up.
            tv_item_text.setOnClickListener(this::onClick);


            itemContainer.addView(itemView);
        }
    }


    @Override
    public void show() {
        // Clearing the flag lets a reused sheet report onCancel again. A call while the sheet is
        // already showing does nothing.
        if (bSheetSaveDraftDialog != null && !bSheetSaveDraftDialog.isShowing()) {
            mItemClicked = false;
            bSheetSaveDraftDialog.show();
        }
    }

    @Override
    public void dismiss() {
        // onCancel is called once whether or not the dialog was showing, unless an item was clicked.
        if (bSheetSaveDraftDialog != null && bSheetSaveDraftDialog.isShowing()) {
            bSheetSaveDraftDialog.dismiss();
        }
        else if(!mItemClicked && null != mjBottomSheetListener)
            mjBottomSheetListener.onCancel();
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        SheetItem sheetItem = null;
        // Set before the listeners run, so the dismiss() at the end does not report onCancel.
        mItemClicked = true;

        // An unknown tag leaves sheetItem null. No listener then hears onClick, yet the sheet
        // still dismisses without reporting onCancel.
        if(mItems != null && mItems.get(tag) != null)
                sheetItem = mItems.get(tag);

            if(sheetItem != null) {
                // The item's own listener runs before the overall listener, and both get the same
                // view and item.
                if(sheetItem.clickListener != null) {
                    sheetItem.clickListener.onClick(v,sheetItem);
                }
                if(mjBottomSheetListener != null)
                    mjBottomSheetListener.onClick(v,sheetItem);
            }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Passes title, message, listener, cancel-button and outside-touch settings, plus the items
     * map, straight to the constructor.
     */
    public static class Builder extends MJAlertBaseBuilder{

        @Override
        public MJBottomSheet build() {
            return new MJBottomSheet(mContext,items,mTitle,mjBottomSheetListener,mMsg,showCancelBtn,canceledOnTouchOutside);
        }
    }

}
