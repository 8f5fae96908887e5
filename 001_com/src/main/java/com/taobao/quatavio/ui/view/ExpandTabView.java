package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs. Each tab has a menu view (its title and arrow) and a drop-down view; a tap
 * on a tab opens its drop-down under the row, a second tap or {@link #onPressBack()} closes it.
 */
public class ExpandTabView extends LinearLayout {

    /** Told when a drop-down opens or closes. */
    public interface ExpandViewListener {
        void onShow();

        void onHide();
    }

    /** One tab's filter: its value and the text the tab shows at first. */
    public interface Expandable {
        Object getValue();

        void setValue(Object value);

        String displayText();
    }

    /** A tab's title view; it is checked while its drop-down is open. */
    public interface ExpandableMenuView {
        CharSequence getText();

        void setText(CharSequence text);

        boolean isChecked();

        void setChecked(boolean checked);
    }

    private final List<ExpandableMenuView> mMenus = new ArrayList<>();
    private final List<View> mExpandViews = new ArrayList<>();
    private PopupWindow mPopup;
    private int mOpen = -1;
    private ExpandViewListener mListener;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setExpandViewListener(ExpandViewListener listener) {
        mListener = listener;
    }

    /**
     * Builds the tabs; the three lists hold one entry per tab, in the same order. Each menu must be
     * a View.
     */
    public void setValue(List<? extends Expandable> items, List<? extends View> expandViews,
                         List<? extends ExpandableMenuView> menus) {
        onPressBack();
        removeAllViews();
        mMenus.clear();
        mExpandViews.clear();
        mExpandViews.addAll(expandViews);
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            ExpandableMenuView menu = menus.get(i);
            mMenus.add(menu);
            if (i < items.size()) {
                menu.setText(items.get(i).displayText());
            }
            menu.setChecked(false);
            View menuView = (View) menu;
            menuView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpen == position) {
                        onPressBack();
                    } else {
                        open(position);
                    }
                }
            });
            addView(menuView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void open(int position) {
        closePopup();
        if (position >= mExpandViews.size()) {
            return;
        }
        View content = mExpandViews.get(position);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mOpen = position;
        mMenus.get(position).setChecked(true);
        if (getWindowToken() != null) {
            mPopup.showAsDropDown(this);
        }
        if (mListener != null) {
            mListener.onShow();
        }
    }

    private boolean closePopup() {
        if (mOpen < 0) {
            return false;
        }
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
        if (mOpen < mMenus.size()) {
            mMenus.get(mOpen).setChecked(false);
        }
        mOpen = -1;
        return true;
    }

    /**
     * Closes the open drop-down. Returns whether one was open.
     */
    public boolean onPressBack() {
        boolean closed = closePopup();
        if (closed && mListener != null) {
            mListener.onHide();
        }
        return closed;
    }

    /** The title the tab at the position shows now. */
    public String getTitle(int position) {
        if (position < 0 || position >= mMenus.size()) {
            return "";
        }
        CharSequence text = mMenus.get(position).getText();
        return text == null ? "" : text.toString();
    }

    public void setTitle(String title, int position) {
        if (position >= 0 && position < mMenus.size()) {
            mMenus.get(position).setText(title);
        }
    }
}
