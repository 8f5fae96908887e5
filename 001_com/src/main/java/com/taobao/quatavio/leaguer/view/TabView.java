/*
 * Row or column of equally weighted tabs with single selection. Each addView sizes the new child,
 * overlaps it one pixel onto the previous tab, restyles every child's background by its position
 * and registers this view as the child's click listener. A click marks only the clicked child as
 * selected, records its index and notifies the listener. setSelection goes through performClick,
 * so it takes the same path. setChildBackground should be called before children are added,
 * because backgrounds are applied only inside addView.
 */
package com.taobao.quatavio.leaguer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabView extends LinearLayout implements View.OnClickListener {
    private int singleChildDrawableRes;
    private int multChildLeftDrawableRes;
    private int multChildMiddleDrawableRes;
    private int multChildRightDrawableRes;
    /**
     * -1 means no tab is selected. removeAllViews resets the index to -1.
     */
    private int selectedIndex = -1;
    private OnTabSelectedListener onTabClickListener;

    public TabView(Context context) {
        super(context);
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    private void updateDrawables() {
        int childCount = getChildCount();
        // One child gets the single style. Otherwise the first child gets left, the last gets
        // right and the rest get middle: 3 tabs are left, middle, right and 2 tabs are left,
        // right.
        if (childCount == 1) {
            getChildAt(0).setBackgroundResource(singleChildDrawableRes);
        } else {
            for (int i = 0; i < childCount; i ++) {
                View childView = getChildAt(i);
                if (i == 0) {
                    childView.setBackgroundResource(multChildLeftDrawableRes);
                } else if( i == childCount - 1 ){
                    childView.setBackgroundResource(multChildRightDrawableRes);
                } else {
                    childView.setBackgroundResource(multChildMiddleDrawableRes);
                }
            }
        }
    }

    @Override
    public void addView(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            // Zero size along the orientation plus weight 1 splits the space equally among all
            // tabs.
            lp.width = 0;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = 0;
        }
        lp.weight = 1;
        if (getChildCount() > 0) {
            // Every tab after the first gets a left margin of -1, overlapping its neighbour by one
            // pixel.
            lp.leftMargin = -1;
        }
        super.addView(child,lp);
        // All children are restyled because adding a tab changes which child is last.
        updateDrawables();
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicking the already selected tab is ignored, so the listener fires only when the
        // selection changes.
        if (indexOfChild(v) == selectedIndex) {
            return;
        }
        int childCount = getChildCount();
        int index = 0;
        for (int i = 0; i < childCount; i ++) {
            View childView = getChildAt(i);
            if (childView == v) {
                index = selectedIndex = i;
                childView.setSelected(true);
            } else {
                childView.setSelected(false);
            }
        }
        if (onTabClickListener != null)onTabClickListener.onTabSelected(index,v);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing the index keeps the first click on new tabs from being mistaken for a repeat of
        // the old selection.
        selectedIndex = -1;
    }

    /**
     * 设置按钮背景
     * @param singleChildDrawableRes 只有一个按钮时的样式
     * @param multChildLeftDrawableRes 大于一个按钮时，最左边的图片
     * @param multChildMiddleDrawableRes 大于一个按钮时， 中间的图片
     * @param multChildRightDrawableRes 大于一个按钮时， 最右边的图片
     */
    public void setChildBackground(int singleChildDrawableRes, int multChildLeftDrawableRes,
                                   int multChildMiddleDrawableRes, int multChildRightDrawableRes) {
        this.singleChildDrawableRes = singleChildDrawableRes;
        this.multChildLeftDrawableRes = multChildLeftDrawableRes;
        this.multChildMiddleDrawableRes = multChildMiddleDrawableRes;
        this.multChildRightDrawableRes = multChildRightDrawableRes;
    }

    /**
     * 点击事件回调
     * @param listener 点击事件监听器
     */
    public void setOnTabClickListener(OnTabSelectedListener listener) {
        onTabClickListener = listener;
    }

    /**
     * 设置按钮默认选择项
     * @param index 按钮索引
     */
    public void setSelection(int index) {
        // An out-of-range index falls back to the first tab, so setSelection(5) with 3 tabs
        // selects tab 0.
        int childIndex = (index >= 0 && index < getChildCount()) ? index : 0;
        // performClick runs onClick, so the listener is notified just as for a tap, unless that
        // tab is already selected.
        getChildAt(childIndex).performClick();
    }

    public interface OnTabSelectedListener {
        /**
         * 按钮点击回调
         * @param position 按钮序号
         * @param view 按钮实例view
         */
        void onTabSelected(int position, View view);
    }
}
