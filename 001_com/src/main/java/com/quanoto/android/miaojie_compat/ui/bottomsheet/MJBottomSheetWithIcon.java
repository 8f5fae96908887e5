/*
 * Shows a bottom-sheet dialog whose rows each carry an optional icon loaded from a URL, a title,
 * and an optional subtitle with chosen substrings recolored, plus a back button that dismisses the
 * sheet. The builder passes only context, items, title, overall listener and the outside-touch
 * setting. Each row is tagged with its item key. A tap looks the item up by that tag, runs the
 * item's listener and then the overall listener, and dismisses. There is no clicked flag, so
 * onCancel is reported after every dismissal, including the one that follows a tap.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quanoto.android.miaojie_compat.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class MJBottomSheetWithIcon implements View.OnClickListener , IMJAlert {

    private LinearLayout itemContainer;
    private BottomSheetDialog bSheetSaveDraftDialog;
    private Map<String, SheetItem> mItems;
    private IMJAlertListener mjBottomSheetListener;

    /**
     * A null items map becomes an empty one. Otherwise the builder's map is used as given and
     * serves as the lookup for taps.
     */
    private MJBottomSheetWithIcon(Context context, Map<String, SheetItem> items, String title, IMJAlertListener mjBottomSheetListener, boolean canceledOnTouchOutside) {
        mItems = items == null?new LinkedHashMap<>():items;
        this.mjBottomSheetListener = mjBottomSheetListener;

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(R.layout.base_bottom_sheet_with_icon, null);
        bSheetSaveDraftDialog = new BottomSheetDialog(context, R.style.CompatBottomSheetDialog);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = contentView.findViewById(R.id.tvTitle);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        // Runs on every dismissal: back button, outside touch, dismiss(), and the dismiss after a
        // tap. So onCancel follows onClick when a row is tapped.
        bSheetSaveDraftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(null != mjBottomSheetListener)
                    mjBottomSheetListener.onCancel();
            }
        });
        // The back button dismisses through dismiss(), which reaches onCancel via the listener
        // above.
        ImageView imgBack = contentView.findViewById(R.id.btn_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MJBottomSheetWithIcon.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        itemContainer = contentView.findViewById(R.id.item_container);

        generateItems(context, mItems, itemContainer);//动态生成Items

        bSheetSaveDraftDialog.setContentView(contentView);

        bSheetSaveDraftDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Adds one row per non-null item in map order. The whole row carries the item key as its tag.
     */
    private void generateItems(Context context, Map<String, SheetItem> items, LinearLayout itemContainer) {
        if (itemContainer == null)
            return;

        for (SheetItem item : items.values()) {
            if (item == null)
                continue;
            // Inflating against the container without attaching keeps the row's own layout
            // attributes, which are resolved for the container.
            View itemView = LayoutInflater.from(context).inflate(R.layout.base_bottom_sheet_item_with_icon, itemContainer, false);
            itemView.setTag(item.itemKey);

            TUrlImageView icon = itemView.findViewById(R.id.icon);
                // The icon gets the URL even when it is empty, then is hidden, so it shows only
                // for a non-empty itemIconPath.
                icon.setVisibility(View.VISIBLE);
            icon.setImageUrl(item.itemIconPath);
            if(TextUtils.isEmpty(item.itemIconPath)){
                icon.setVisibility(View.GONE);
            }
            TextView tv_item_text = itemView.findViewById(R.id.tv_item_text);
            tv_item_text.setText(item.itemTitle);

            TextView tv_item_subtext = itemView.findViewById(R.id.tv_item_subtext);
            // The subtitle shows only when itemSubTitle is non-empty. Otherwise it is hidden and
            // no highlighting is done.
            tv_item_subtext.setVisibility(View.VISIBLE);
            tv_item_subtext.setText(item.itemSubTitle);
            if(TextUtils.isEmpty(item.itemSubTitle)){
                tv_item_subtext.setVisibility(View.GONE);
            } else {
                // Each non-empty listed string gets the fixed highlight color at its first match
                // in the subtitle.
                if(item.itemSubTitleRedStringList !=null && item.itemSubTitleRedStringList.size() > 0){
                    SpannableString spannableString = new SpannableString(item.itemSubTitle);
                    for(String str : item.itemSubTitleRedStringList){
                        if(!TextUtils.isEmpty(str)){
                            // indexOf finds only the first match. With subtitle "Pay 20 now, 20
                            // later" and string "20", start is 4 and end 6, so the second "20"
                            // stays plain.
                            int start = item.itemSubTitle.indexOf(str);
                            int end = str.length() + start;
                            // A string not found gives -1 and is skipped, so no span is set with a
                            // negative start.
                            if(start >= 0) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F6002C"));
                                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    // The spannable replaces the plain subtitle only when the list has entries.
                    // Otherwise the text set above stays.
                    tv_item_subtext.setText(spannableString);
                }
            }
            // Same styling rules as the plain sheet: size in sp only if above zero, width limit in
            // ems only if above zero, and failures printed while the row is still added.
            try {
                if (item.textStyle != null) {
                    tv_item_text.setTextColor(item.textStyle.fontColor);
                    if (item.textStyle.fontSize > 0)
                        tv_item_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textStyle.fontSize);

                    if (item.textStyle.maxLength > 0)
                        tv_item_text.setMaxEms(item.textStyle.maxLength);

                    // Fake bold is on only when fontFamily is exactly the string "blod".
                    tv_item_text.getPaint().setFakeBoldText(TextUtils.equals("blod", item.textStyle.fontFamily));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is on the whole row, matching where the tag was set, so tapping the
            // icon or subtitle counts too.
            itemView.setOnClickListener(this::onClick);


            itemContainer.addView(itemView);
        }
    }

    @Override
    public void show() {
        // A call while the sheet is already showing does nothing.
        if (bSheetSaveDraftDialog != null && !bSheetSaveDraftDialog.isShowing()) {
            bSheetSaveDraftDialog.show();
        }
    }

    @Override
    public void dismiss() {
        // A showing sheet reports onCancel through the dismiss listener. A sheet that is not
        // showing reports it directly, so each call reports it once.
        if (bSheetSaveDraftDialog != null && bSheetSaveDraftDialog.isShowing()) {
            bSheetSaveDraftDialog.dismiss();
        } else if(null != mjBottomSheetListener)
            mjBottomSheetListener.onCancel();
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        SheetItem sheetItem = null;

        // An unknown tag leaves sheetItem null. No listener then hears onClick, but the sheet
        // still dismisses and reports onCancel.
        if(mItems != null && mItems.get(tag) != null)
            sheetItem = mItems.get(tag);

        if(sheetItem != null) {
            if(sheetItem.clickListener != null) {
                sheetItem.clickListener.onClick(v,sheetItem);
            }
            if(mjBottomSheetListener != null)
                mjBottomSheetListener.onClick(v,sheetItem);
        }
        // Runs after both listeners, so a tap is reported as onClick and then onCancel.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Uses only context, items, title, the overall listener and canceledOnTouchOutside from the
     * shared builder.
     */
    public static class Builder extends MJAlertBaseBuilder {

        @Override
        public MJBottomSheetWithIcon build() {
            return new MJBottomSheetWithIcon(mContext, items,
                    mTitle, mjBottomSheetListener,
                   canceledOnTouchOutside);
        }

    }


}
