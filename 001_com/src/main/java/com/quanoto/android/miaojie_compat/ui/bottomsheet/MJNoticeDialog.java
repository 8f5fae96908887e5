/*
 * Notice dialog with a custom layout and up to two buttons, styled in grey and red. The private
 * constructor fills in a NoticeDialog with the title, the message and one button per non-null
 * SheetItem. Unlike MJControllerDialog, it is not shown until show() is called. Each button calls
 * onItemClick with the item's key. That call runs the item's listener, then the shared listener,
 * then dismisses.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.miaojie_compat.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class MJNoticeDialog implements IMJAlert {
    private Map<String, SheetItem> mItems;
    private IMJAlertListener mjBottomSheetListener;
    /**
     * Stays null when more than two items are passed; show, dismiss and getNoticeText all check
     * this.
     */
    private NoticeDialog dialog;

    private MJNoticeDialog(final Context context, final Map<String, SheetItem> items, String title,
                           String message, IMJAlertListener mjBottomSheetListener, boolean cancelOnTouchoutside) {
        mItems = items == null ? new LinkedHashMap<String, SheetItem>() : items;
        this.mjBottomSheetListener = mjBottomSheetListener;

        // 最多支持两个按钮，超过两个选项时直接返回
        if (mItems.size() > 2) {
            return;
        }

        dialog = new NoticeDialog(context);
        // Always called, so an empty title hides the title view rather than leaving the layout's
        // default text.
        dialog.setNoticeTitle(title);

        if (!TextUtils.isEmpty(message)) {
            dialog.setNoticeText(message);
        }

        generateItems(mItems, dialog);

        dialog.setCanceledOnTouchOutside(cancelOnTouchoutside);
    }

    /**
     * Passes both the loop index and the map's full size to addBtn, which uses them to choose the
     * red or grey button.
     */
    private void generateItems(Map<String, SheetItem> items, NoticeDialog dialog) {

        if (null == dialog
                || null == items.values()
                || 0 == items.values().size()) {
            return;
        }

        int i = 0;
        // Size counts null entries too, while i only advances for non-null ones, so the red/grey
        // choice depends on both.
        int size = items.size();
        for (final SheetItem item :
                items.values()) {

            if (item == null) {
                continue;
            }

            try {
                dialog.addBtn(item.itemTitle, i, size, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MJNoticeDialog.this.onItemClick(item.itemKey);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Advances even when addBtn ignored an empty title, so the next item still takes index
            // 1 and the red button.
            i++;
        }
    }

    /**
     * Same dispatch as MJControllerDialog.onClick: a key that misses the map still dismisses.
     */
    private void onItemClick(String key) {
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


    /**
     * Returns null when too many items stopped the dialog from being created.
     */
    public TextView getNoticeText() {
        if (dialog != null) {
            return dialog.getNoticeText();
        }
        return null;
    }


    public static class Builder extends MJAlertBaseBuilder {

        @Override
        public MJNoticeDialog build() {

            return new MJNoticeDialog(mContext, items,
                    mTitle, mMsg, mjBottomSheetListener, canceledOnTouchOutside);

        }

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
     * Non-static inner class, so each instance holds a reference to its MJNoticeDialog;
     * findViewById works here because the content view is set in the constructor.
     */
    public class NoticeDialog extends Dialog {

        private Context context = null;

        private TextView noticeTitle;
        private TextView noticeText;
        private TextView btnGrey;
        private TextView btnRed;
        private LinearLayout buttonArea;


        public TextView getNoticeTitle() {
            return noticeTitle;
        }

        public TextView getNoticeText() {
            return noticeText;
        }




        public NoticeDialog(Context context) {
            super(context, R.style.compat_default_notice_dialog);

            this.context = context;
            initNoticeDialog();
        }

        /**
         * 自定义theme
         *
         * @param context
         * @param theme
         */
        public NoticeDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            initNoticeDialog();
        }

        /**
         * Inflates the layout, sizes the window and caches the views; the setters below need this
         * to have run first.
         */
        private void initNoticeDialog() {
            LayoutInflater inflater = LayoutInflater.from(context);

            View dialogView = inflater.inflate(R.layout.mjnotice_menu, null);

            this.setContentView(dialogView);

            WindowManager windowManager = (WindowManager) this.context
                    .getSystemService(Context.WINDOW_SERVICE);
            int displayWidth = windowManager.getDefaultDisplay().getWidth();
            /**
             * 获取对话框当前的参数值 *
             */
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window dialogWindow = this.getWindow();
            layoutParams.copyFrom(dialogWindow.getAttributes());
            /**
             * 宽度为屏幕宽度的 558/750 *
             */
            layoutParams.width = displayWidth * 558 / 750;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


            dialogWindow.setAttributes(layoutParams);

            noticeTitle = (TextView) findViewById(R.id.notice_title);
            noticeText = (TextView) findViewById(R.id.notice_text);
            btnGrey = (TextView) findViewById(R.id.btn_grey);
            btnRed = (TextView) findViewById(R.id.btn_red);
            buttonArea = (LinearLayout) findViewById(R.id.notice_button_area);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }



        /**
         * With one item, that item goes on the red button. With two, index 0 goes on the grey
         * button and index 1 on the red. An empty title is ignored, and the button area stays as
         * the layout defines it.
         */
        public void addBtn(String title, int i, int size1, View.OnClickListener onClickListener) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            buttonArea.setVisibility(View.VISIBLE);
            if (size1 == 1) {
                btnRed.setText(title);
                btnRed.setVisibility(View.VISIBLE);
                btnRed.setOnClickListener(onClickListener);
            } else {
                if (i == 1) {
                    btnRed.setText(title);
                    btnRed.setVisibility(View.VISIBLE);
                    btnRed.setOnClickListener(onClickListener);
                } else {
                    btnGrey.setText(title);
                    btnGrey.setVisibility(View.VISIBLE);
                    btnGrey.setOnClickListener(onClickListener);
                }
            }



        }

        public void setNoticeTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                noticeTitle.setVisibility(View.GONE);
            } else {
                noticeTitle.setVisibility(View.VISIBLE);
                noticeTitle.setText(title);
            }
        }

        /**
         * The caller only sets this for a non-empty message; otherwise the layout's own text is
         * left in place.
         */
        public void setNoticeText(String text) {
            noticeText.setText(text);
        }

        /**
         * Returns the same view as getNoticeText.
         */
        public TextView getContentText() {
            return noticeText;
        }




    }
}
