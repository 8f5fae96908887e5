/*
 * Builds a row of clickable tab views, one per TabParam of a MainNavigateTab, and passes taps on
 * to that tab so it can switch pages. A tap on a new tab first lets the listener veto it, then
 * asks the MainNavigateTab to switch, handing it a SetItemCallBack. That callback's setItemSuccess
 * is what marks the tab selected, swaps its icon and notifies the listener. Tapping the
 * highlighted tab does nothing, while selecting it from code calls onAgainChanged. The selected
 * position survives view state saving, but restoring it only updates the tab visuals.
 */
package com.taobao.quatavio.menu;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.LogUtil;

public class MainNavigateTabIndicator extends LinearLayout implements View.OnClickListener {

    private static final CharSequence EMPTY_TITLE = "";
    /**
     * Supplies both the veto check and the notification after a switch, reached through
     * SetItemCallBack.
     */
    private OnTabReselectedListener mTabReselectedListener;
    /**
     * Tab views keyed by TabParam.index, not by child position; filled by addTab and cleared on
     * every setNavigateTab.
     */
    private SparseArray<View> tabViewMap = new SparseArray<View>();

    /**
     * Holder of the tab last marked selected by setCurrentItem; null until that first runs with a
     * matching index.
     */
    private ViewHolder currSelectedViewHolder;
    /**
     * Position saved with the view state; set on a tap before the switch completes and again by
     * setCurrentItem.
     */
    private int currentItem = 0;

    private SetItemCallBack setItemCallBack = new SetItemCallBack();

    private MainNavigateTab mainNavigateTab;

    public MainNavigateTabIndicator(Context context) {
        this(context, null);
    }

    public MainNavigateTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.logD("MainNavigateTabFragmentAdapter", "MainNavigateTabIndicator init");
    }

    public MainNavigateTab getMainNavigateTab() {
        return mainNavigateTab;
    }

    public SparseArray<View> getTabViewMap() {
        return tabViewMap;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // PositionSavedState adds only this position on top of the LinearLayout state.
        PositionSavedState ss = new PositionSavedState(superState);
        ss.currentPosition = currentItem;
        LogUtil.logD("MainNavigateTabFragmentAdapter", "MainNavigateTabIndicator onSaveInstanceState :" + this.hashCode() + " " + currentItem);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        PositionSavedState ss = (PositionSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restores the highlighted tab and icons only; it does not ask MainNavigateTab to switch
        // pages.
        setCurrentItem(ss.currentPosition);
        LogUtil.logD("MainNavigateTabFragmentAdapter", "MainNavigateTabIndicator onRestoreInstanceState :" + this.hashCode() + " " + ss.currentPosition);
    }

    @Override
    public void onClick(View v) {

        Object obj = v.getTag();
        // Only views built by addTab carry a ViewHolder tag; taps on anything else are ignored.
        if (obj != null && obj instanceof ViewHolder) {
            ViewHolder newSelectViewHolder = (ViewHolder) obj;
            if (newSelectViewHolder.pageParam != null) {

                boolean isSameSelectTab = false;

                if (null != currSelectedViewHolder) {
                    // Compared by index, so tapping the highlighted tab again neither switches nor
                    // notifies.
                    if (currSelectedViewHolder.index == newSelectViewHolder.index) {
                        isSameSelectTab = true;
                    }

                }
                if (!isSameSelectTab) {
                    // A listener returning true from interceptTabSelect cancels the switch before
                    // any state changes.
                    if (setItemCallBack.interceptTabSelect(newSelectViewHolder.index)) {
                        return;
                    }
                    currentItem = newSelectViewHolder.index;
                    setCurrSelectedIndex(newSelectViewHolder.index);
                }
            }
        }
    }

    private void setCurrSelectedIndex(ViewHolder viewHolder) {
        // Without a MainNavigateTab, or with no holder for the index, the selection is dropped.
        if (viewHolder != null && mainNavigateTab != null) {
            // Passing setItemCallBack lets the MainNavigateTab call setItemSuccess, which updates
            // the highlighted tab and notifies the listener.
            mainNavigateTab.setCurrentViewPage(viewHolder.index, setItemCallBack);
        }
    }

    public void setCurrSelectedIndex(int index) {
        // Selecting the already highlighted index, as reLoad does, calls onAgainChanged instead of
        // switching; any other index is looked up by child position.
        if (currSelectedViewHolder != null && currSelectedViewHolder.index == index) {
            if (mainNavigateTab != null) {
                mainNavigateTab.onAgainChanged();
            }
        } else {
            setCurrSelectedIndex(getTabViewHolder(index));
        }
    }

    /**
     * A listener interface that will be notified when the currently
     * selected tab is reselected. The listener should not perform any actions
     * that imply a change in the tab selection state but may perform any other
     * actions such as scrolling, scrolling to top, etc.
     */
    public static abstract class OnTabReselectedListener {
        /**
         * Callback invoked when the currently selected tab is reselected.
         *
         * @param position The position of the current tab.
         */
        public abstract void onTabReselected(int position);

        /**
         * The default lets every tap through; returning true blocks the switch to that position.
         */
        public boolean interceptTabSelect(int position) {
            return false;
        }
    }

    public class SetItemCallBack {
        /**
         * Highlights the new tab on the enclosing indicator, and every call also triggers
         * onTabReselected with the new position.
         */
        public void setItemSuccess(int position) {
            setCurrentItem(position);
            if (mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(position);
            }
        }

        public boolean interceptTabSelect(int position) {
            // False when no listener is set, so nothing is vetoed.
            return mTabReselectedListener != null ? mTabReselectedListener.interceptTabSelect(position) : false;
        }
    }

    /**
     * Sets a listener that will be invoked whenever a tab is reselected.
     *
     * @param listener the listener to be notified
     */
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }


    public void setNavigateTab(MainNavigateTab mainNavigateTab) {
        // A null or empty tab list leaves the current tabs and MainNavigateTab untouched.
        if (mainNavigateTab == null || mainNavigateTab.getTabParams() == null || mainNavigateTab.getTabParams().size() <= 0) {
            return;
        }
        this.mainNavigateTab = mainNavigateTab;
        // Rebuilding from scratch keeps child positions equal to list positions, which getTabView
        // relies on.
        removeAllViews();
        tabViewMap.clear();
        for (int i = 0; i < this.mainNavigateTab.getTabParams().size(); i++) {
            addTab(i, (MainNavigateTab.TabParam) this.mainNavigateTab.getTabParams().get(i));
        }
    }

    private void addTab(int position, MainNavigateTab.TabParam tabParam) {
        // A positive tabViewResId picks a custom layout; otherwise the default tab layout is used.
        int layoutId = tabParam.tabViewResId > 0 ? tabParam.tabViewResId : R.layout.tab_item_view;
        final View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        view.setFocusable(true);

        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.index = position;
        viewHolder.pageParam = tabParam;

        // A custom layout may lack either view; the null checks below allow that.
        viewHolder.tabIcon = (ImageView) view.findViewById(R.id.navi_tab_icon);
        viewHolder.tabTitle = (TextView) view.findViewById(R.id.navi_tab_title);

        if (viewHolder.tabIcon != null) {
            // An id of zero or less means no icon, and the icon view is removed from the layout.
            if (tabParam.iconResId > 0) {
                viewHolder.tabIcon.setVisibility(View.VISIBLE);
                viewHolder.tabIcon.setImageResource(tabParam.iconResId);
            } else {
                viewHolder.tabIcon.setVisibility(View.GONE);
            }
        }

        if (viewHolder.tabTitle != null) {
            if (tabParam.titleStringResId > 0) {
                viewHolder.tabTitle.setVisibility(View.VISIBLE);
                viewHolder.tabTitle.setText(tabParam.titleStringResId);
            } else {
                viewHolder.tabTitle.setVisibility(View.GONE);
            }
        }
        // backgroundColor is used as a resource id and applied only when positive.
        if (tabParam.backgroundColor > 0) {
            view.setBackgroundResource(tabParam.backgroundColor);
        }
        view.setTag(viewHolder);
        view.setOnClickListener(this);
        // Hidden tabs are still added, so the tabs after them keep their child positions.
        if (!tabParam.isShow) {
            view.setVisibility(View.GONE);
        }
        tabViewMap.put(tabParam.index, view);
        // Each tab gets weight 1.0, so visible tabs share the layout's space equally.
        addView(view, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void reLoad() {
        // Re-selecting the current index goes through the onAgainChanged branch of
        // setCurrSelectedIndex; with nothing selected yet this does nothing.
        if (currSelectedViewHolder != null) {
            setCurrSelectedIndex(currSelectedViewHolder.index);
        }
    }

    public View getTabView(int position) {
        try {
            // Positions at or past the child count give null.
            if (this.getChildCount() > position) {
                return this.getChildAt(position);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private ViewHolder getTabViewHolder(int position) {
        try {
            View view = getTabView(position);
            // When getTabView returns null this throws, and the catch turns it into a null result.
            Object obj = view.getTag();
            if (obj != null && obj instanceof ViewHolder) {
                return (ViewHolder) obj;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Only tabs with an icon view become selected or currSelectedViewHolder; the selected icon is
     * shown only when positive. Clicking a tab without an icon view is never treated as the same tab.
     */
    private void setCurrentItem(int item) {
        final int tabCount = getChildCount();
        // Stored first so every child is compared with the new position; a position with no
        // matching tab leaves all tabs unselected and currSelectedViewHolder unchanged.
        currentItem = item;
        for (int i = 0; i < tabCount; i++) {
            View tabItemView = this.getChildAt(i);
            Object obj = tabItemView.getTag();
            if (obj != null && obj instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) obj;
                if (viewHolder.pageParam != null && viewHolder.tabIcon != null) {
                    if (viewHolder.index == currentItem) {
                        tabItemView.setSelected(true);
                        currSelectedViewHolder = viewHolder;
                        // Icons change only when the matching resource id is positive; otherwise
                        // the current image stays.
                        if (viewHolder.pageParam.iconSelectedResId > 0) {
                            viewHolder.tabIcon.setImageResource(viewHolder.pageParam.iconSelectedResId);
                        }
                    } else {
                        tabItemView.setSelected(false);
                        if (viewHolder.pageParam.iconResId > 0) {
                            viewHolder.tabIcon.setImageResource(viewHolder.pageParam.iconResId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Set as each tab view's tag, tying the view to its position and TabParam.
     */
    static class ViewHolder {
        public int index;
        public ImageView tabIcon;
        public TextView tabTitle;
        public MainNavigateTab.TabParam pageParam;

        /**
         * Private, so holders are created only inside this indicator.
         */
        private ViewHolder() {
        }
    }
}
