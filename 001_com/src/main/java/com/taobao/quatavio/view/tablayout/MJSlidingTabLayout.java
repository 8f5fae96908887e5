/*
 * Draws and drives a horizontal tab strip bound to a ViewPager. setViewPager stores the tabs,
 * gives the pager a FragmentPagerAdapter over the fragments, registers this view as the pager's
 * page listener and builds one child view per tab in tabsContainer. Pager callbacks update
 * currentTab and currentOffset, which onDraw reads to slide the indicator between tabs, while
 * updateTabStyles recolours text tabs or swaps image URLs. A tab click goes to onTabClick, which
 * moves the pager and reports to the OnTabSelectListener; the pager then calls back
 * onPageSelected.
 */
package com.taobao.quatavio.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs over a ViewPager: one tab a {@link TabBean} (its title, or its pictures when it
 * has them), an indicator line under the selected tab and a thin underline under the whole row.
 * {@link #setViewPager} gives the pager a FragmentPagerAdapter over the fragments; a tab click
 * moves the pager, and the pager's page moves the selection.
 */
public class MJSlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The only child of this scroll view; child index i is the tab for tabs.get(i), and onDraw and
     * updateTabStyles both rely on that match.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TabBean> tabs = new ArrayList<>();

    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * Index of the tab the indicator starts from; together with currentOffset (0 up to below 1
     * during a swipe) it places the indicator part way toward the next tab.
     */
    private int currentTab;
    private float currentOffset;
    private boolean snapOnTabClick;

    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    private int indicatorColor = Color.BLACK;
    private int underlineColor = Color.TRANSPARENT;
    /**
     * Sizes in pixels, converted from dp in the constructor; for example 16 dp on a screen with
     * density 3 gives a 48 px wide indicator.
     */
    private final float indicatorHeight;
    private final float indicatorWidth;
    private final float underlineHeight;
    private final int tabPadding;

    public MJSlidingTabLayout(Context context) {
        this(context, null);
    }

    public MJSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to at least the strip's width, and
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where the
        // indicator and underline are drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = dp(2);
        indicatorWidth = dp(16);
        underlineHeight = dp(0.5f);
        tabPadding = (int) dp(12);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Shows the tabs and binds them to the pager, whose adapter becomes a FragmentPagerAdapter over
     * the fragments (one per tab, in order).
     */
    public void setViewPager(FragmentManager fm, ViewPager vp, List<TabBean> beans, final List<Fragment> fragments) {
        // Fails early when the counts differ, because getItem and the tab views are matched by
        // position.
        if (vp == null || beans == null || fragments == null || beans.size() != fragments.size()) {
            throw new IllegalStateException("ViewPager, tabs and fragments must be given, one fragment per tab");
        }
        // Detaches from a previously bound pager so its page callbacks no longer move this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown fragment is resumed; the other
        // created fragments stay at started.
        vp.setAdapter(new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vp.addOnPageChangeListener(this);
        tabs.clear();
        tabs.addAll(beans);
        // Starts from the pager's own page so that the first style pass and the indicator match
        // what the pager shows.
        currentTab = vp.getCurrentItem();
        currentOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TabBean bean = tabs.get(i);
            View tab;
            // A bean with either picture becomes an image tab; a bean with neither becomes a text
            // tab showing its title.
            if (!TextUtils.isEmpty(bean.getSelectPic()) || !TextUtils.isEmpty(bean.getUnSelectPic())) {
                TUrlImageView image = new TUrlImageView(getContext());
                // picWidth is a dp string: "40" gives 40 dp, while null or unparsable text gives 0
                // and the tab wraps its content.
                int width = (int) dp(parseWidth(bean.getPicWidth()));
                image.setLayoutParams(new LinearLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tab = image;
            } else {
                TextView text = new TextView(getContext());
                text.setText(bean.getTitle());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setSingleLine();
                tab = text;
            }
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // Image tabs keep the layout params set above; text tabs have none, so they get
            // wrap-width, full-height params here.
            tabsContainer.addView(tab, tab.getLayoutParams() != null ? tab.getLayoutParams()
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    /**
     * Catching RuntimeException covers both a null string (NullPointerException) and malformed
     * text (NumberFormatException), and both give 0.
     */
    private static float parseWidth(String width) {
        try {
            return Float.parseFloat(width);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void onTabClick(int position) {
        if (viewPager == null) {
            return;
        }
        // Clicking the tab already shown fires only onTabReselect; any other tab moves the pager
        // and fires onTabSelect, and the pager's onPageSelected then restyles the tabs.
        if (viewPager.getCurrentItem() != position) {
            // With snapping on, the pager jumps to the page instead of scrolling through the others.
            viewPager.setCurrentItem(position, !snapOnTabClick);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            if (tab instanceof TextView) {
                TextView text = (TextView) tab;
                text.setTextColor(selected ? textSelectColor : textUnselectColor);
                text.getPaint().setFakeBoldText(selected);
            } else if (tab instanceof TUrlImageView && i < tabs.size()) {
                TabBean bean = tabs.get(i);
                ((TUrlImageView) tab).setImageUrl(selected ? bean.getSelectPic() : bean.getUnSelectPic());
            }
            tab.setSelected(selected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // The underline spans the visible width at the bottom, shifted by getScrollX because the
        // canvas uses scrolled content coordinates; a fully transparent colour, the default, skips
        // it.
        if (underlineHeight > 0 && Color.alpha(underlineColor) != 0) {
            underlinePaint.setColor(underlineColor);
            canvas.drawRect(getScrollX(), height - underlineHeight, getScrollX() + getWidth(), height, underlinePaint);
        }
        // getChildAt gives null when currentTab is out of range, for example before any tabs are
        // built, so nothing more is drawn.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        // Interpolates toward the next tab: with the current tab at 0..100, the next at 100..240
        // and an offset of 0.5, left becomes 50 and right 170, so the centre is 110.
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        float center = (left + right) / 2;
        indicatorPaint.setColor(indicatorColor);
        // The indicator is a fixed-width bar centred under that span, not the full width of the
        // tab.
        canvas.drawRect(center - indicatorWidth / 2, height - indicatorHeight, center + indicatorWidth / 2, height,
                indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the indicator moves during a swipe; text colours and images change in
        // onPageSelected.
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls the strip so that the selected tab is centred, clamped at 0; for example, a
            // 100 px tab at left 400 in a 300 px strip scrolls to 400 - (300 - 100) / 2 = 300.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Selects the tab and moves the pager to its page. */
    public void setCurrentTab(int position) {
        // Styles are updated here directly, so the selection shows even when no pager is bound.
        currentTab = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position, !snapOnTabClick);
        }
        updateTabStyles();
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** When on, a tab click shows its page at once instead of scrolling the pager there. */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTextSelectColor(int color) {
        // Restyles at once, so a colour set after setViewPager takes effect on the existing tabs.
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }
}
