/*
 * Shows a dropdown menu 125dp wide whose rows come from a Model or its JSON form. The constructor
 * inflates a container and adds one ItemView per entry. Each row receives this window so a tap can
 * dismiss it. The static helpers show and dismiss a window, logging an error instead of throwing
 * when it is null.
 */
package com.taobao.quatavio.view.morepopupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.util.List;

public class MorePopUpWindow extends PopupWindow {
    private static final String TAG = "MorePopUpWindow";

    public MorePopUpWindow(Context context, String jsonModel) {
        // fastjson maps the JSON string onto Model; a null result reaches the null check below and
        // throws.
        this(context, JSON.parseObject(jsonModel, Model.class));
    }

    public MorePopUpWindow(Context context, final Model model) {
        super(context);

        setWidth(UIUtils.dip2px(context, 125f));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        if (model == null) {
            MJLogUtil.logE(TAG, "MorePopUpWindow constructor, model should not be empty");
            // Thrown after the size is set, so a null model never produces a usable window.
            throw new IllegalArgumentException();
        }

        List<Model.ItemModel> items = model.getItems();
        // With no entries, no content view, background or outside-touch setting is applied, so the
        // window has nothing to show.
        if (items != null && items.size() > 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.more_items, null, false);
            LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.items);
            for (int i = 0; i < items.size(); i++) {
                ItemView itemView = new ItemView(context, items.get(i), this);
                itemLayout.addView(itemView);
                // Hides the last row's divider so the list has no trailing line.
                if (i == items.size() - 1) {
                    itemView.setDividerVisibility(View.GONE);
                }
            }
            setContentView(view);
            // The background drawable is set together with outside-touchable so a tap outside the
            // menu dismisses it.
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
        }
    }

    public static void showPopUpWindow(MorePopUpWindow window, View anchor) {
        showPopUpWindow(window, anchor, 0, 0);
    }

    public static void showPopUpWindow(MorePopUpWindow window, View anchor, int x, int y) {
        if (window != null) {
            // Dismissing first means that calling this on an already open window shows it again at
            // the new anchor and offsets.
            dismissPopUpWindow(window);
            window.showAsDropDown(anchor, x, y);
        } else {
            MJLogUtil.logE(TAG, "showPopUpWindow, window should not be null");
        }
    }

    public static void dismissPopUpWindow(MorePopUpWindow window) {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
        } else {
            MJLogUtil.logE(TAG, "dismissPopUpWindow, window should not be null");
        }
    }
}
