/*
 * Builds a bottom menu from scratch on each showMenu call. The added titles become white rows in a
 * vertical panel, and a cancel row follows, set apart by a top margin. The panel goes into a
 * title-less Dialog that is pinned to the bottom of the window at full width. The titles, cancel
 * text and outside-touch setting are read only when showMenu builds the dialog, while the listener
 * is read at tap time. Every row closes the dialog first, and item rows then report their index to
 * the listener if one is set.
 */
package com.taobao.shoppingstreets.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A menu that slides up from the bottom: one row per item and a cancel row. A tap on an item
 * tells the listener its position (in the order the items were added) and closes the menu.
 */
public class ActionSheet {
    /** Told which item was tapped. */
    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);
    }

    private final Activity activity;
    /**
     * addItems only appends and nothing here clears the list, so titles added in several calls all
     * show, duplicates included, in the order added.
     */
    private final List<String> items = new ArrayList<>();
    private String cancelTitle = "取消";
    private boolean cancelableOutside = true;
    private MenuItemClickListener listener;
    /**
     * Replaced on each showMenu. dismissMenu acts on the latest dialog and does nothing while it
     * is null or already hidden.
     */
    private Dialog dialog;

    public ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public void setCancelButtonTitle(String title) {
        cancelTitle = title;
    }

    public void addItems(String... titles) {
        items.addAll(Arrays.asList(titles));
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        cancelableOutside = cancelable;
    }

    public void showMenu() {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#F2F2F2"));
        for (int i = 0; i < items.size(); i++) {
            // Each anonymous listener needs its own final copy of the index, because the loop
            // variable can't be captured.
            final int position = i;
            panel.addView(row(items.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the callback, so a listener that calls showMenu again
                    // on this sheet keeps the new dialog open.
                    dismissMenu();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            }));
        }
        TextView cancel = row(cancelTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16 is in raw pixels. It leaves a strip of the grey panel background between the last
        // item and the cancel row.
        lp.topMargin = 16;
        panel.addView(cancel, lp);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background, bottom gravity and MATCH_PARENT width make the panel sit
            // flush along the bottom edge instead of in a centred dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismissMenu() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView row(String title, View.OnClickListener click) {
        TextView view = new TextView(activity);
        view.setText(title);
        view.setTextSize(17);
        view.setTextColor(Color.parseColor("#333333"));
        view.setBackgroundColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // The padding is in pixels, 36 above and 36 below, so row height changes with screen
        // density. Text size 17 is in sp.
        view.setPadding(0, 36, 0, 36);
        view.setOnClickListener(click);
        return view;
    }
}
