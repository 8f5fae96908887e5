/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup under an anchor view whose content is inflated from a layout once. */
public class YWPopupWindow {
    /** Sets up the inflated content. */
    public interface ViewInit {
        void initView(View popupView);
    }

    private final Activity activity;
    private PopupWindow popup;
    private View anchor;

    public YWPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public boolean isInit() {
        return popup != null;
    }

    public void initView(View anchor, int layoutRes, int heightDimenRes, ViewInit init) {
        this.anchor = anchor;
        View content = LayoutInflater.from(activity).inflate(layoutRes, null, false);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        try {
            height = activity.getResources().getDimensionPixelSize(heightDimenRes);
        } catch (RuntimeException ignored) {
            // no such size: wrap content
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popup.setOutsideTouchable(true);
        if (init != null) {
            init.initView(content);
        }
    }

    public void showPopUpWindow() {
        if (popup != null && anchor != null && !activity.isFinishing()) {
            popup.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void hidePopUpWindow() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
