/*
 * LinearLayout used as a row or column of equal-size tabs, of which at most one is selected. Each
 * child added through addView(View) gets equal weight, a background chosen by its place among the
 * children, and this view as its click listener. A click on an unselected child selects only that
 * child and notifies OnTabSelectedListener. setSelection uses performClick, so it follows the same
 * path. setChildBackground must be called before children are added, because it does not repaint
 * existing ones.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabView extends LinearLayout implements View.OnClickListener {
    /**
     * -1 means no tab is selected, so the first click on any child counts as a change.
     */
    private int selectedIndex = -1;
    private OnTabSelectedListener onTabClickListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int index, View button);
    }

    public TabView(Context context) {
        super(context);
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    public void addView(View child) {
        // Only this one-argument addView is overridden, and other add paths skip the sizing,
        // background and click wiring. The cast needs LinearLayout.LayoutParams or no params at
        // all.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        // A zero size along the orientation combined with weight 1 splits the space equally among
        // the children.
        if (getOrientation() == HORIZONTAL) {
            lp.width = 0;
            lp.height = LayoutParams.MATCH_PARENT;
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = 0;
        }
        lp.weight = 1;
        if (getChildCount() > 0) {
            // Each child after the first is shifted one pixel by a negative leftMargin, in both
            // orientations, so neighbouring backgrounds overlap.
            lp.leftMargin = -1;
        }
        super.addView(child, lp);

        // Backgrounds are recomputed on every add, because the previous last child becomes a
        // middle one.
        updateDrawables();

        child.setOnClickListener(this);
    }

    private int singleChildDrawableRes;
    private int multChildLeftDrawableRes;
    private int multChildMiddleDrawableRes;
    private int multChildRightDrawableRes;

    private void updateDrawables() {
        int childCount = getChildCount();
        // With three children the backgrounds are left, middle and right; a lone child uses the
        // single background.
        if (childCount == 1) {
            getChildAt(0).setBackgroundResource(singleChildDrawableRes);
        } else {
            for (int index = 0; index < childCount; index++) {
                final View button = getChildAt(index);
                if (index == 0) {
                    button.setBackgroundResource(multChildLeftDrawableRes);
                } else if (index == childCount - 1) {
                    button.setBackgroundResource(multChildRightDrawableRes);
                } else {
                    button.setBackgroundResource(multChildMiddleDrawableRes);
                }
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Resetting to -1 lets a click on a new child at the old selected index fire again.
        selectedIndex = -1;
    }

    @Override
    public void onClick(View view) {
        if (indexOfChild(view) != selectedIndex) {
            int childCount = getChildCount();
            int indexSelected = 0;
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                if (child == view) {
                    indexSelected = index;
                    selectedIndex = index;
                    child.setSelected(true);
                } else {
                    child.setSelected(false);
                }
            }
            if (onTabClickListener != null) {
                onTabClickListener.onTabSelected(indexSelected, view);
            }
        }
    }

    public void setSelection(int index) {
        // Out-of-range indexes fall back to 0; with no children, getChildAt(0) returns null and
        // performClick throws.
        if (index < 0 || index >= getChildCount()) {
            index = 0;
        }
        View child = getChildAt(index);
        child.performClick();
    }

    public void setOnTabClickListener(OnTabSelectedListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setChildBackground(int singleChildDrawableRes,
                                   int multChildLeftDrawableRes,
                                   int multChildMiddleDrawableRes,
                                   int multChildRightDrawableRes) {
        this.singleChildDrawableRes = singleChildDrawableRes;
        this.multChildLeftDrawableRes = multChildLeftDrawableRes;
        this.multChildMiddleDrawableRes = multChildMiddleDrawableRes;
        this.multChildRightDrawableRes = multChildRightDrawableRes;
    }

}
