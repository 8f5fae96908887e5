/*
 * Stacks four children (a trans spacer, a top header, a tab bar and a RtlViewPager of lists) and
 * slides the top, tab and pager children as a collapsible header driven by nested scrolling from
 * the current list. Each child's y lives in an offset field. onMeasure caches heights and, when
 * one changes, ensureOffsetValid rebuilds the tab range and repositions by pin state; onLayout
 * then places children at those offsets. Scrolls, animations and goto calls shift children with
 * offsetTopAndBottom while updating the same fields, and updatePinState and fireOffset report the
 * geometry to one callback, skipping unchanged reports.
 */
package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.uikit.syncscroll.ShrinkNestedScrollView;
import com.taobao.android.searchbaseframe.xsl.page.rtl.RtlViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 列表容器 Layout.
 *
 * 自上而下依次为 trans、top、tab 三个容器和承载列表的 ViewPager。
 */
public class XslPageLayout extends FrameLayout implements NestedScrollingParent2, NestedScrollingChild2 {

    private static final String TAG = "XslPageLayout";

    private static final boolean VERBOSE = false;

    /**
     * View的 pin 状态，包含三种
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface XSL_PIN_STATE {}

    /**
     * 贴顶 TOP
     */
    public static final int PIN_STATE_TOP = 0;

    /**
     * 拖拽 DRAG
     */
    public static final int PIN_STATE_DRAG = 1;

    /**
     * 贴底 BOTTOM
     */
    public static final int PIN_STATE_BOTTOM = 2;

    /**
     * 滚动监听.
     */
    public interface OnOffsetChangedCallback {

        /**
         * 各容器的偏移、高度或 pin 状态与上次回调不同时触发
         * 只能处理滚动逻辑，不能包含耗时逻辑
         *
         * @param tabOffset                    负偏移量，Tab.Top - Tab.max
         * @param recyclerIncludeOffset        recyclerView当前的RealOffset
         * @param transHeight                  水印高度
         * @param topOffset                    top 的offset
         * @param topHeightCache               top容器/top本身高度
         * @param tabOffset2                   tabOffset Top
         * @param tabHeightCache               tabBar高度
         * @param bottomOffset                 bottomOffset Top
         * @param bottomHeightCache            bottomOffset 高度
         * @param pinState                     当前三段容器状态
         */
        void onOffsetChanged(int tabOffset, int recyclerIncludeOffset, int transHeight, int topOffset,
                             int topHeightCache, int tabOffset2, int tabHeightCache, int bottomOffset, int bottomHeightCache, int pinState);
    }

    /**
     * Reused on every onMeasure: cleared, then filled with the children that need a second, exact
     * measure pass (always the view pager, plus MATCH_PARENT children when either spec is not
     * EXACTLY).
     */
    private final ArrayList<View> mMatchParentChildren = new ArrayList<>(1);

    /**
     * Requested height for the trans wrapper, applied as its layout param height. It is 0 until
     * setTransHeight is called, so the trans wrapper starts with zero height.
     */
    private int mTransHeight = 0; // 水印高度/间隙高度

    /**
     * Only stored and returned here; no layout or scroll logic in this class reads it.
     */
    private int mSectionStart = 0; // 分段起点

    private boolean mStickyTransparent = true; // 贴顶某个段时，该段的背景颜色是不是透明的

    private int mTopRadius = 0; // TopContainer 顶部圆角半径

    /**
     * Only stored and returned here via setListBgStyle and getBgStyle.
     */
    private JSONObject mBgStyle = null; // 背景样式

    /**
     * Child index 3; laid out at mBottomOffset and shifted together with the tab so the list stays
     * directly under the tab bar.
     */
    private RtlViewPager mViewPager;

    /**
     * Consulted in onNestedPreScroll before the header moves; whatever it returns is taken out of
     * dy, and if that leaves nothing the header does not move.
     */
    @Nullable
    private IPageScrollListener mPageScrollListener; // 滚动事件监听器，提供父容器抢占滚动的功能

    /**
     * Child index 0 and always laid out at y 0, since getOffsetByIndex returns 0 for it.
     */
    private ShrinkNestedScrollView mTransWrapper; // 最上方的container，用来顶起 top的view

    private ShrinkNestedScrollView mTopWrapper; // top部分的 container

    private ShrinkNestedScrollView mTabWrapper; // tab部分的 container

    /**
     * Receives only onPageSelected; the scroll and scroll-state events are handled inside init and
     * not forwarded.
     */
    private ViewPager.OnPageChangeListener mVPCallback;

    /**
     * Measured heights from the last onMeasure (trans, top and tab wrappers, then the view pager);
     * checkHeightChanged clears mValidOffset whenever any of them differs.
     */
    private int mTransHeightCache;
    private int mTopHeightCache;
    private int mTabHeightCache;
    /**
     * Current y of the top wrapper, tab wrapper and view pager (mBottomOffset). layoutChildren
     * places children at these values, and the offset and set methods move the views and the
     * fields together, so a later layout puts each child where it already is.
     */
    private int mTopOffset;
    private int mTabOffset;
    private int mBottomHeightCache;
    private int mBottomOffset;

    /**
     * Range for mTabOffset: the max sits below whichever of trans and top is taller, the min sits
     * just below trans. Example: trans 100, top 300 gives a tab that moves between 100 (folded)
     * and 300 (expanded).
     */
    private int mTabMaxOffset;
    private int mTabMinOffset;

    /**
     * top 容器的上下内边距
     */
    private int mTopPaddingTop;
    private int mTopPaddingBottom;

    /**
     * Snapshot of what was sent with the last onOffsetChanged; fireOffset compares the current
     * state with it and returns early when nothing differs.
     */
    private int mLastFiredTopOffset;
    private int mLastFiredTopHeightCache;
    private int mLastFiredTransHeightCache;
    private int mLastFiredTabMaxOffset;
    private int mLastFiredTabMinOffset;
    private int mLastFiredTabOffset;
    private int mLastFiredTabHeightCache;
    private int mLastFiredBottomOffset;
    private int mLastFiredBottomHeightCache;
    private int mLastFiredRecyclerIncludeOffset;

    /**
     * Cleared by checkHeightChanged and set back to true by ensureOffsetValid, so offsets are
     * recomputed only after a height change.
     */
    private boolean mValidOffset = false; // 标识 整个组件位置 status是否有效
    /**
     * Derived from mTabOffset by updatePinState. ensureOffsetValid reads it to decide where to put
     * the children after a height change.
     */
    @XSL_PIN_STATE
    private int mPinState = PIN_STATE_TOP; // 当前Tab区域的状态，有贴顶 拖拽 贴底 三种状态
    @XSL_PIN_STATE
    private int mLastFiredPinState = PIN_STATE_TOP; // 上次回调时的状态

    /**
     * Keyed by the int the caller passes to attachRecyclerView; setCurrent and setCurrentItem look
     * lists up with the page item as key.
     */
    private final SparseArray<PartnerRecyclerView> mRecyclerViews = new SparseArray<>(); // 列表，最外层有ViewPager管理

    /**
     * When null, scroll handling treats the list as already at its top, so every drag goes to the
     * header.
     */
    @Nullable
    private PartnerRecyclerView mCurrentRecycler = null; // 当前列表


    private OnOffsetChangedCallback mCallback;
    /**
     * At most one running; each offsetTo call cancels the previous animator before it starts a new
     * one.
     */
    private ValueAnimator mAnimator;
    /**
     * Created lazily by getScrollingChildHelper. It relays this layout's own nested scroll, as a
     * child, to its parent.
     */
    private NestedScrollingChildHelper mChildHelper;//辅助工具类

    public XslPageLayout(Context context) {
        this(context, null);
    }

    public XslPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XslPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns on this layout's role as a nested-scrolling child before init builds the four
        // children.
        getScrollingChildHelper().setNestedScrollingEnabled(true);
        init();
    }

    /**
     * Called at the end of onMeasure, once the view pager has had its second exact measure, so
     * that the cached bottom height is the final one.
     */
    private void checkHeightChanged() {
        if (mTransHeightCache != mTransWrapper.getMeasuredHeight()) {
            mTransHeightCache = mTransWrapper.getMeasuredHeight();
            mValidOffset = false;
        }

        if (mTopHeightCache != mTopWrapper.getMeasuredHeight()) {
            mTopHeightCache = mTopWrapper.getMeasuredHeight();
            mValidOffset = false;
        }

        if (mTabHeightCache != mTabWrapper.getMeasuredHeight()) {
            mTabHeightCache = mTabWrapper.getMeasuredHeight();
            mValidOffset = false;
        }

        if (mBottomHeightCache != mViewPager.getMeasuredHeight()) {
            mBottomHeightCache = mViewPager.getMeasuredHeight();
            mValidOffset = false;
        }
    }


    /**
     * 确保tab的位置在min和max允许的范围之内
     *
     * @param offset tab 的目标位置
     * @return
     */
    private int constrainTabOffset(int offset) {
        // Clamps into [mTabMinOffset, mTabMaxOffset]. With min 100 and max 300, an input of 50
        // gives 100 and 350 gives 300.
        if (offset < mTabMinOffset) {
            return mTabMinOffset;
        } else if (offset > mTabMaxOffset) {
            return mTabMaxOffset;
        }
        return offset;
    }

    /**
     * 确保top区域的y在min和max允许的范围内
     *
     * @param offset
     * @return
     */
    private int constrainTopOffset(int offset) {
        // The lowest y the top wrapper may reach keeps its bottom edge level with the bottom of
        // trans. Example: trans 100, top 300 gives min -200, so the result lies in [-200, 0].
        int min = mTransHeightCache - mTopHeightCache;
        // When trans is taller than top, the top wrapper is fixed at that positive min and never
        // scrolls.
        if (min > 0) {
            return min;
        } else if (offset < min) {
            return min;
        } else if (offset > 0) {
            return 0;
        }
        return offset;
    }

    /**
     * 列表滑动导致的头部高度变化
     *
     * @param dy y变化
     * @return 头部高度的变化，<=y变化
     */
    private int consumeScroll(int dy) {
        if (dy == 0) {//0就不用动了
            return 0;
        }
        // Example: tab at 300, range [100, 300], dy 80 gives tabOffset 220 and tabDy 80, so tab
        // and pager move up 80. With dy 250 the clamp gives 100, so only 200 is used.
        int tabOffset = constrainTabOffset(mTabOffset - dy);
        int tabDy = mTabOffset - tabOffset;
        offsetTab(-tabDy);
        offsetBottom(-tabDy);

        // The top wrapper is moved by the full dy clamped to its own range, not by tabDy. The
        // return value counts only the tab movement, and that is what the caller records as
        // consumed.
        int topOffset = constrainTopOffset(mTopOffset - dy);
        offsetTop(-(mTopOffset - topOffset));
        // Recomputes the pin state from the new tab offset, and that also reports the change
        // through fireOffset.
        updatePinState();
        return tabDy;
    }// consumeScroll

    /**
     * 高度变化后，按当前 pin 状态重新计算各容器的位置
     */
    private void ensureOffsetValid() {
        // Skips the work unless a height changed since the last run, so offsets moved by scrolling
        // are not reset on every measure.
        if (mValidOffset) {
            return;
        }

        // max is always at least min here, so constrainTabOffset always has a valid range.
        mTabMaxOffset = Math.max(mTransHeightCache, mTopHeightCache);
        mTabMinOffset = mTransHeightCache;
        mValidOffset = true;

        // Example with trans 100, top 300, tab 50. TOP gives top 0, tab 300, pager 350. BOTTOM
        // gives tab 100, pager 150, top -200.
        if (mPinState == PIN_STATE_TOP) {
            mTopOffset = mTabMaxOffset - mTopHeightCache;
            mTabOffset = mTabMaxOffset;
            mBottomOffset = mTabOffset + mTabHeightCache;
        } else if (mPinState == PIN_STATE_DRAG) {
            mTabOffset = constrainTabOffset(mTabOffset);
            mTopOffset = mTabOffset - mTopHeightCache;
            mBottomOffset = mTabOffset + mTabHeightCache;
        } else {
            mBottomOffset = mTabHeightCache + mTransHeightCache;
            mTabOffset = mTransHeightCache;
            mTopOffset = mTabOffset - mTopHeightCache;
        }
        // Only fields change here; the views move on the onLayout that follows this onMeasure.
        fireOffset();
    }

    /**
     * Index is the child index from layoutChildren and relies on the add order in init. A fifth
     * child reaches the default branch and throws during layout.
     */
    private int getOffsetByIndex(int index) {
        switch (index) {
            case 0:
                return 0;
            case 1:
                return mTopOffset;
            case 2:
                return mTabOffset;
            case 3:
                return mBottomOffset;
            default:
                throw new IllegalStateException("You can't add view to XslPageLayout");
        }
    }

    /**
     * @return 底部的padding，含foreground的情况
     */
    private int getPaddingBottomWithForeground() {
        // Returns plain padding. Like the other three helpers below, it adds nothing for a
        // foreground.
        return getPaddingBottom();
    }

    /**
     * @return 左边的padding，含foreground的情况
     */
    private int getPaddingLeftWithForeground() {
        return getPaddingLeft();
    }

    /**
     * @return 右边的padding，含foreground的情况
     */
    private int getPaddingRightWithForeground() {
        return getPaddingRight();
    }

    /**
     * @return 顶部的padding，含foreground的情况
     */
    private int getPaddingTopWithForeground() {
        return getPaddingTop();
    }


    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (mChildHelper == null) {
            mChildHelper = new NestedScrollingChildHelper(this);
        }
        return mChildHelper;
    }

    private void init() {
        // The add order below fixes the child indices 0 to 3 that getOffsetByIndex maps to y
        // positions.
        Context context = getContext();
        mTransWrapper = new ShrinkNestedScrollView(context);
        mTopWrapper = new ShrinkNestedScrollView(context);
        mTabWrapper = new ShrinkNestedScrollView(context);
        mViewPager = new RtlViewPager(context);

        //顺序重要：getOffsetByIndex 依赖子View的下标
        addView(mTransWrapper, ViewGroup.LayoutParams.MATCH_PARENT, mTransHeight);
        addView(mTopWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTabWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With splitting off, a second pointer is not sent to a different child from the one that
        // got the first pointer.
        setMotionEventSplittingEnabled(false);


        // Keeps one page on each side alive, so neighbouring lists stay attached and
        // scrollRecyclerToTop can reset them.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is idle; only dragging and settling go on.
                if (state == 0) {
                    return;
                }

                // When the header is not folded, every attached list other than the current one is
                // scrolled to its top, so the page that comes into view starts at its first item
                // under the header.
                if (getPinState() != PIN_STATE_BOTTOM) {
                    scrollRecyclerToTop();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mVPCallback != null) {
                    mVPCallback.onPageSelected(position);
                }
            }
        });
    }// init


    private void offsetToFold(boolean animate) {
        // Stops any running header animation first, so two animators never write the same offsets.
        cancelAnimator();

        if (animate) {
            // Animates the tab from its current y down to the folded min over 300 ms.
            mAnimator = ValueAnimator.ofInt(mTabOffset, mTabMinOffset);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int anim = (Integer) (animation.getAnimatedValue());

                    // Each frame moves by the difference from the current field, not from the
                    // start value, so tab and pager land exactly on the animated value even if
                    // frames are skipped.
                    int dy = anim - mTabOffset;
                    offsetTab(dy);
                    offsetBottom(dy);

                    // Keeps the top wrapper directly above the tab, clamped to its own range.
                    int top = constrainTopOffset(mTabOffset - mTopHeightCache);
                    int diff = mTopOffset - top;
                    offsetTop(-diff);
                    updatePinState();
                }
            });
            mAnimator.start();
        } else {
            int dy = mTabMinOffset - mTabOffset;
            offsetTab(dy);
            offsetBottom(dy);

            // Integer.MIN_VALUE + 1 always clamps to the lower bound. Example: trans 100, top 300
            // puts the top wrapper at -200.
            int top = constrainTopOffset(Integer.MIN_VALUE + 1);
            int diff = mTopOffset - top;
            offsetTop(-diff);
            updatePinState();
        }
    }

    private void offsetToTop(boolean animate) {
        cancelAnimator();

        if (animate) {
            // Same as offsetToFold but toward mTabMaxOffset, which expands the header.
            mAnimator = ValueAnimator.ofInt(mTabOffset, mTabMaxOffset);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int anim = (Integer) (animation.getAnimatedValue());

                    int dy = anim - mTabOffset;
                    offsetTab(dy);
                    offsetBottom(dy);

                    int top = constrainTopOffset(mTabOffset - mTopHeightCache);
                    int diff = mTopOffset - top;
                    offsetTop(-diff);
                    updatePinState();
                }
            });
            mAnimator.start();
        } else {
            // Jumps the tab and pager to the expanded position in one step, then places the top
            // wrapper above the tab.
            int dy = mTabMaxOffset - mTabOffset;
            offsetTab(dy);
            offsetBottom(dy);
            int top = constrainTopOffset(mTabOffset - mTopHeightCache);
            offsetTop(-(mTopOffset - top));
            updatePinState();
        }// if
    }

    private void stopAllNestScroll() {
        // Stops only the non-touch (fling) phase of nested scrolling on the three wrappers and the
        // current list; touch-driven scrolls are left alone.
        mTopWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mTabWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mTransWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        if (mCurrentRecycler != null) {
            mCurrentRecycler.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        }
    }

    /**
     * 当滑动容器移动后,更新当前滑动容器状态
     */
    private void updatePinState() {
        // min is tested before max, so when they are equal (top not taller than trans) the state
        // is always BOTTOM. Example: trans 100, top 80 gives max 100 and min 100, so the state is
        // BOTTOM.
        if (mTabOffset == mTabMinOffset) {//Tab container与底部View连接
            mPinState = PIN_STATE_BOTTOM;
        } else if (mTabOffset == mTabMaxOffset) {//Tab container悬浮到toTop
            mPinState = PIN_STATE_TOP;
        } else {//dragging
            mPinState = PIN_STATE_DRAG;
        }

        // Every pin-state update also reports, and fireOffset drops the report if nothing changed.
        fireOffset();
    }

    public void attachRecyclerView(int key, RecyclerView recyclerView) {
        // The cast requires a PartnerRecyclerView; any other RecyclerView subclass throws
        // ClassCastException here.
        mRecyclerViews.put(key, (PartnerRecyclerView) recyclerView);
    }

    protected void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }// cancelAnim

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // This and the dispatch methods below pass this layout's own nested scroll events up to
        // its nested-scrolling parent through the helper.
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    public void fireOffset() {
        if (mCallback == null) {
            return;
        }

        // 0 when expanded, negative as the header folds. Example: tab 220, max 300 gives -80.
        int offset = mTabOffset - mTabMaxOffset;

        int recyclerIncludeOffset;
        if (mCurrentRecycler != null) {
            // List scroll plus the header's collapse. Example: list scrolled 500 with offset -80
            // gives 580; with no current list it is just 80.
            recyclerIncludeOffset = mCurrentRecycler.getTotalScrollOffset() - offset;
        } else {
            recyclerIncludeOffset = -offset;
        }

        // 与上次回调相比没有变化时跳过
        if (mTransHeightCache == mLastFiredTransHeightCache && mTopOffset == mLastFiredTopOffset
            && mTopHeightCache == mLastFiredTopHeightCache && mTabOffset == mLastFiredTabOffset
            && mTabHeightCache == mLastFiredTabHeightCache && mBottomOffset == mLastFiredBottomOffset
            && mBottomHeightCache == mLastFiredBottomHeightCache && mPinState == mLastFiredPinState
            && mLastFiredRecyclerIncludeOffset == recyclerIncludeOffset) {
            // Nothing moved since the last report, so the callback is not called again.
            return;
        }

        // The snapshot is stored before the callback runs, so a fireOffset triggered from inside
        // the callback with the same state returns early.
        mLastFiredRecyclerIncludeOffset = recyclerIncludeOffset;
        mLastFiredTransHeightCache = mTransHeightCache;
        mLastFiredTopOffset = mTopOffset;
        mLastFiredTopHeightCache = mTopHeightCache;
        mLastFiredTabOffset = mTabOffset;
        mLastFiredTabHeightCache = mTabHeightCache;
        mLastFiredBottomOffset = mBottomOffset;
        mLastFiredBottomHeightCache = mBottomHeightCache;
        mLastFiredPinState = mPinState;

        mCallback.onOffsetChanged(offset, mLastFiredRecyclerIncludeOffset, mLastFiredTransHeightCache,
            mLastFiredTopOffset, mLastFiredTopHeightCache, mLastFiredTabOffset, mLastFiredTabHeightCache,
            mLastFiredBottomOffset, mLastFiredBottomHeightCache, mLastFiredPinState);
    }

    public JSONObject getBgStyle() {
        return mBgStyle;
    }

    public int getBottomOffset() {
        return mBottomOffset;
    }

    /**
     * @return 监听器
     */
    public OnOffsetChangedCallback getCallback() {
        return mCallback;
    }

    /**
     * Returns one of the three PIN_STATE constants.
     */
    public int getPinState() {
        return mPinState;
    }

    public RecyclerView getRecycler(int key) {
        return mRecyclerViews.get(key); //NOSONAR
    }

    public int getSectionStart() {
        return mSectionStart;
    }

    public int getTabHeight() {
        // Laid-out height, which can differ from mTabHeightCache (the measured height) until the
        // next layout.
        return mTabWrapper.getHeight();
    }

    public ShrinkNestedScrollView getTabWrapper() {
        return mTabWrapper;
    }

    public int getTopHeight() {
        return mTopWrapper.getHeight();
    }

    public int getTopRadius() {
        return mTopRadius;
    }

    public ShrinkNestedScrollView getTopWrapper() {
        return mTopWrapper;
    }

    public int getTransHeight() {
        // Returns the requested height, not the measured height of the trans wrapper.
        return mTransHeight;
    }

    public ShrinkNestedScrollView getTransWrapper() {
        return mTransWrapper;
    }

    public RtlViewPager getViewPager() {
        return mViewPager;
    }

    public int getViewPagerHeight() {
        return mViewPager.getHeight();
    }

    public void gotoFold() {
        gotoFold(false);
    }

    public void gotoFold(boolean animate) {
        // Order: stop flings, reset the other lists, bring the current list to its top, then fold
        // the header.
        stopAllNestScroll();
        scrollRecyclerToTop();
        if (mCurrentRecycler != null) {
            // If the current list is detached, returns without folding the header.
            if (!mCurrentRecycler.isAttachedToWindow()) {
                return;
            }
            mCurrentRecycler.stopScroll();
            // Integer.MIN_VALUE + 1 is a scroll far enough to reach the top, and its negation
            // still fits in an int, which Integer.MIN_VALUE would not.
            mCurrentRecycler.scrollBy(0, Integer.MIN_VALUE + 1);
        }

        offsetToFold(animate);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return getScrollingChildHelper().hasNestedScrollingParent(type);
    }

    public void gotoTop() {
        gotoTop(false);
    }

    public void gotoTop(boolean animate) {
        stopAllNestScroll();
        scrollRecyclerToTop();
        if (mCurrentRecycler != null) {
            if (!mCurrentRecycler.isAttachedToWindow()) {
                return;
            }
            mCurrentRecycler.stopScroll();
            mCurrentRecycler.scrollBy(0, Integer.MIN_VALUE + 1);
        }

        // Same steps as gotoFold, but ends by expanding the header.
        offsetToTop(animate);
    }

    public boolean isReachBottom() {
        // True when there is no current list or it cannot scroll further down.
        return mCurrentRecycler == null || !mCurrentRecycler.canScrollVertically(1);
    }

    /**
     * 是否已滚动到顶部
     *
     * @return tab 无法移动时看当前列表是否已触顶，否则看 tab 是否在最大位置
     */
    public boolean isReachTop() {
        // When the range is empty the header cannot move, so the list alone decides. Otherwise
        // only the tab being at max counts, whatever the list's scroll.
        if (mTabMinOffset == mTabMaxOffset) {
            return mCurrentRecycler == null || !mCurrentRecycler.canScrollVertically(-1);
        }

        return mTabOffset == mTabMaxOffset;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Reports true unconditionally.
        return true;
    }

    public boolean isStickyTransparent() {
        return mStickyTransparent;
    }

    /**
     * Vertical placement comes only from getOffsetByIndex, so top padding and top margins are
     * ignored. Children marked GONE are skipped but keep their index.
     */
    void layoutChildren(int l, int t, int r, int b) {
        final int count = getChildCount();

        final int parentLeft = getPaddingLeftWithForeground();
        final int parentRight = r - l - getPaddingRightWithForeground();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            final FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Example for the horizontal position: width 1080, no padding or margins, child width
            // 1000 gives childLeft 40.
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();

            // 水平居中，竖直位置由各容器的 offset 决定
            int childLeft = (parentRight - parentLeft - width) / 2 + parentLeft + lp.leftMargin - lp.rightMargin;
            int childTop = getOffsetByIndex(i);

            // Positions set here match the offset fields, which later offsetTopAndBottom calls
            // keep shifting.
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }// for
    }// layoutChildren

    /**
     * Moves the pager by a relative amount with no clamping and no pin-state update; the callers
     * do both.
     */
    public void offsetBottom(int dy) {
        if (dy == 0) {
            return;
        }

        ViewCompat.offsetTopAndBottom(mViewPager, dy);
        // Runs this view's scroll-changed hook with unchanged scroll values, so scroll-change
        // listeners hear of child movement even though this layout's own scroll did not change.
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());

        mBottomOffset += dy;
    }

    /**
     * Relative move of the tab wrapper; it does not clamp, and callers follow it with
     * updatePinState.
     */
    public void offsetTab(int dy) {
        if (dy == 0) {
            return;
        }

        ViewCompat.offsetTopAndBottom(mTabWrapper, dy);
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());

        mTabOffset += dy;
    }// offsetTab

    /**
     * Relative move of the top wrapper; it does not clamp, and callers clamp with
     * constrainTopOffset first.
     */
    public void offsetTop(int dy) {
        if (dy == 0) {
            return;
        }

        ViewCompat.offsetTopAndBottom(mTopWrapper, dy);
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        mTopOffset += dy;
    }// offsetTop

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 按下时停止动画和所有嵌套滚动，不拦截事件
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running header animation and any fling before the children see
            // the down event.
            cancelAnimator();
            stopAllNestScroll();
        }// if

        // Never intercepts; header movement comes only through the nested-scroll callbacks from
        // children.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        // Matches the FrameLayout rule: MATCH_PARENT children are remeasured only when this
        // layout's own size is not exact in both dimensions.
        final boolean measureMatchParentChildren = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
            || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        mMatchParentChildren.clear();

        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // The top wrapper gets an UNSPECIFIED height, so it takes its full content height even
            // when that is taller than this layout.
            if (child == mTopWrapper) {
                // top 容器的高度不受父容器限制
                int tabSpec =
                    MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);// MeasureSpec.UNSPECIFIED  0x0
                measureChildWithMargins(child, widthMeasureSpec, 0, tabSpec, 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }

            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            childState = combineMeasuredStates(childState, child.getMeasuredState());

            // The view pager is always remeasured below with its own exact height, whatever the
            // incoming specs.
            if (child == mViewPager) {
                mMatchParentChildren.add(child);
            } else if (measureMatchParentChildren) {
                if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                    mMatchParentChildren.add(child);
                }
            }// if
        }// for

        // Account for padding too
        maxWidth += getPaddingLeftWithForeground() + getPaddingRightWithForeground();
        maxHeight += getPaddingTopWithForeground() + getPaddingBottomWithForeground();

        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        Drawable drawable = getForeground();
        if (drawable != null) {
            maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
            maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
        }

        // Own size is set before the second pass, because that pass reads getMeasuredHeight and
        // getMeasuredWidth.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
            resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

        count = mMatchParentChildren.size();
        if (count >= 1) {
            for (int i = 0; i < count; i++) {
                final View child = mMatchParentChildren.get(i);

                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidthMeasureSpec;
                int childHeightMeasureSpec;

                if (lp.width == LayoutParams.MATCH_PARENT) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, getMeasuredWidth() - getPaddingLeftWithForeground() - getPaddingRightWithForeground()
                            - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
                } else {
                    childWidthMeasureSpec =
                        getChildMeasureSpec(widthMeasureSpec, getPaddingLeftWithForeground()
                            + getPaddingRightWithForeground() + lp.leftMargin + lp.rightMargin, lp.width);
                }

                if (child == mViewPager) {
                    // The pager fills the height under trans and tab, so when folded it ends at
                    // the bottom edge. Example: height 1000, trans 100, tab 50 gives 850; folded,
                    // it sits at 150 and ends at 1000.
                    childHeightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - mTransWrapper.getMeasuredHeight()
                            - mTabWrapper.getMeasuredHeight(), MeasureSpec.EXACTLY);
                } else {
                    if (lp.height == LayoutParams.MATCH_PARENT) {
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            Math.max(0,
                                getMeasuredHeight() - getPaddingTopWithForeground() - getPaddingBottomWithForeground()
                                    - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
                    } else {
                        childHeightMeasureSpec =
                            getChildMeasureSpec(heightMeasureSpec, getPaddingTopWithForeground()
                                + getPaddingBottomWithForeground() + lp.topMargin + lp.bottomMargin, lp.height);
                    }
                }

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }// for
        }// if

        // Height caching and offset rebuilding run after every measure, so the offsets always use
        // the final heights.
        checkHeightChanged();

        ensureOffsetValid();
    }// onMeasure

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Below API 21 it returns false without calling super.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        } catch (NoSuchMethodError e) {
            // Logs and falls through to return false instead of crashing when the parent method is
            // missing at runtime.
            Log.e(TAG, "ViewParent " + this + " does not implement interface method onNestedFling", e);
        }

        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        try {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } catch (NoSuchMethodError e) {
            Log.e(TAG, "ViewParent " + this + " does not implement interface method onNestedPreFling", e);
        }

        return false;
    }

    /**
     * 列表开始滚动触发
     *
     * @param target
     * @param dx       每次滚动距离x
     * @param dy       每次滚动距离y
     * @param consumed int[2]，代表x/y消费的距离
     * @param type
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // The outer nested parent gets the first share only when this layout counts as at the top,
        // so an enclosing container scrolls before the header begins to move.
        if (isReachTop()) {
            if (dispatchNestedPreScroll(dx, dy, consumed, null, type)) {//父类是否先消费了
                dy -= consumed[1];//dy是还未消费的。
            }
        }

        // consumed[1] is set to the listener's share, replacing any amount the outer parent
        // recorded above.
        if (mPageScrollListener != null && consumed != null) {
            int duty = mPageScrollListener.consumePageScroll(dy);
            dy -= duty;
            consumed[1] = duty;
            if (dy == 0) {//没剩余了，父级容器都处理了
                return;
            }
        }

        // Scrolling up always collapses the header first, and the list gets only what is left.
        if (dy > 0) {
            consumed[1] += consumeScroll(dy);
        } else {//下拉，列表可以向上滚动时交给列表自己
            // Example: the list is at its top and dy is -60, so the header expands by up to 60
            // before the list sees anything.
            if (mCurrentRecycler == null || !mCurrentRecycler.canScrollVertically(-1)) {
                consumed[1] += consumeScroll(dy);//否则就移动头部
            } else {
                // The list scrolls itself, but recyclerIncludeOffset changes, so a report is still
                // made.
                fireOffset();
            }
        }
    }// onNestedPreScroll

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type) {
        // The header takes the leftover when there is no list, when the target is the current
        // list, or when the list is at its top or detached. Otherwise the leftover goes to the
        // list.
        if (mCurrentRecycler == null || target == mCurrentRecycler || !mCurrentRecycler.canScrollVertically(-1)
            || !mCurrentRecycler.isAttachedToWindow()) {
            // If neither the header nor the target moved, the current list's scroll is stopped,
            // which ends a fling that has nowhere left to go.
            if (consumeScroll(dyUnconsumed) == 0 && dyConsumed == 0 && mCurrentRecycler != null) {
                mCurrentRecycler.stopScroll();
            }
        } else {//其他view的剩余滚动交给当前列表
            // Leftover scroll from another child, such as a wrapper, scrolls the current list when
            // that list can still move up.
            mCurrentRecycler.scrollBy(0, dyUnconsumed);
        }
    }//onNestedScroll

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes,
                                       int type) {
        // Starts this layout's own vertical nested scroll with its parent, so the pre-scroll and
        // fling dispatches above have a parent to reach.
        getScrollingChildHelper().startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Requires exactly the vertical axis; a child that reports vertical together with
        // horizontal is refused.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;//只接受竖直方向的嵌套滚动
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    public void pinFold() {
        // Unlike gotoFold, it leaves every list's scroll position alone and does not animate.
        stopAllNestScroll();
        offsetToFold(false);
    }

    public void removeRecyclerView(int key) {
        PartnerRecyclerView recycler = mRecyclerViews.get(key);
        if (recycler != null) {
            mRecyclerViews.remove(key);
        }
        // Clears the current list if it was removed. When the key is absent and there is no
        // current list, both values are null and the field stays null.
        if (recycler == mCurrentRecycler) {
            mCurrentRecycler = null;
        }
    }

    public void scrollRecyclerToTop() {
        for (int index = 0; index < mRecyclerViews.size(); index++) {
            PartnerRecyclerView recycler = mRecyclerViews.valueAt(index);
            // The current list is skipped, as is any list not attached to a window.
            if (recycler != mCurrentRecycler && recycler.isAttachedToWindow()) {
                recycler.stopScroll();
                recycler.scrollBy(0, Integer.MIN_VALUE + 1);
            }
        }
    }

    public void setBottomOffset(int offset) {
        // Sets an absolute y for the pager, with no clamping, pin-state update or report.
        int dy = offset - mBottomOffset;
        if (dy == 0) {
            return;
        }

        ViewCompat.offsetTopAndBottom(mViewPager, dy);
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());

        mBottomOffset = offset;
    }

    public void setCallback(OnOffsetChangedCallback callback) {
        this.mCallback = callback;
    }

    public void setCurrent(int currentItem) {
        // Becomes null when no list is registered under that key.
        mCurrentRecycler = mRecyclerViews.get(currentItem);
        fireOffset();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // When the header is not folded, the target list is scrolled to its top before the page
        // changes.
        if (getPinState() != PIN_STATE_BOTTOM) {
            PartnerRecyclerView recyclerView = mRecyclerViews.get(item);
            if (recyclerView != null) {
                final PartnerRecyclerView recycler = recyclerView;
                if (recycler.isAttachedToWindow()) {
                    recycler.scrollBy(0, Integer.MIN_VALUE + 1);
                } else {
                    // 尚未接入窗口的，放到post中触发
                    recycler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checks the attachment again when the posted task runs, because the
                            // list may still be detached then.
                            if (recycler.isAttachedToWindow()) {
                                recycler.scrollBy(0, Integer.MIN_VALUE + 1);
                            }
                        }
                    });
                }
            }
        }

        // Runs in every case; only the list reset above depends on the pin state.
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    public void setListBgStyle(JSONObject bgStyle) {
        mBgStyle = bgStyle;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Always passes true to the helper, so nested scrolling as a child stays on.
        getScrollingChildHelper().setNestedScrollingEnabled(true);
    }

    public void setPageScrollListener(IPageScrollListener listener) {
        mPageScrollListener = listener;
    }

    public void setSectionStart(int sectionStart) {
        mSectionStart = sectionStart;
    }

    public void setStickyTransparent(boolean isTransparent) {
        mStickyTransparent = isTransparent;
    }

    public void setTabBackground(int color) {
        mTabWrapper.setBackgroundColor(color);
    }

    /**
     * Sets an absolute y for the tab, with no clamping, pin-state update or report; mTabOffset is
     * changed directly.
     */
    public void setTabOffset(int offset) {
        int dy = offset - mTabOffset;
        if (dy == 0) {
            return;
        }

        ViewCompat.offsetTopAndBottom(mTabWrapper, dy);
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());

        mTabOffset = offset;
    }

    public void setTopBackground(int color) {
        mTopWrapper.setBackgroundColor(color);
    }

    /**
     * Sets an absolute y for the top wrapper, with the same lack of clamping and reporting as
     * setTabOffset.
     */
    public void setTopOffset(int offset) {
        int dy = offset - mTopOffset;
        if (dy == 0) {
            return;
        }

        ViewCompat.offsetTopAndBottom(mTopWrapper, dy);
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());

        mTopOffset = offset;
    }

    public void setTopPaddings(int top, int bottom) {
        mTopPaddingTop = top;
        mTopPaddingBottom = bottom;
        // The new paddings change the top wrapper's measured height, and the next measure then
        // invalidates and rebuilds the offsets.
        mTopWrapper.setPadding(0, mTopPaddingTop, 0, mTopPaddingBottom);
    }

    public void setTopRadius(int radius) {
        mTopRadius = radius;
    }

    public void setTransHeight(int transHeight) {
        mTransHeight = transHeight;
        mTransWrapper.getLayoutParams().height = mTransHeight;
        // setLayoutParams triggers a new layout pass, where checkHeightChanged sees the new trans
        // height and ensureOffsetValid rebuilds the tab range.
        mTransWrapper.setLayoutParams(mTransWrapper.getLayoutParams());
    }

    public void setVPCallback(ViewPager.OnPageChangeListener ccb) {
        mVPCallback = ccb;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    /**
     * Called for each pre-scroll step. If the returned amount equals dy, the header and list do
     * not move for that step.
     */
    public interface IPageScrollListener {

        /**
         * 父级面板的滑动策略
         *
         * @param dy 当前滑动距离
         * @return 消费的距离
         */
        int consumePageScroll(int dy);
    }
}
