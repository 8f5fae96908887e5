/*
 * Collapsible header container for a CoordinatorLayout, which attaches the nested Behavior through
 * the DefaultBehavior annotation. The vertical offset is bounded by getAboutToHideLevelOffset for
 * the LEVEL_* constants and by offsets that an AppBarPartner reports from its content. The offset
 * moves on two paths. Drags and flings on the header go through Behavior, which forwards deltas to
 * the partner. Partner scroll callbacks (onPartnerScrollStart, onPartnerScrolled,
 * onPartnerScrollEnd) shift the header and may snap it at the end. A Delegate is told about height
 * and offset changes, and setRequestLayoutInDraw queues a task for the next onDraw.
 */
package com.taobao.android.searchbaseframe.business.srp.header.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.uikit.appbar.HeaderBehavior;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.quatavio.R;

@CoordinatorLayout.DefaultBehavior(SearchAppBarLayout.Behavior.class)
public class SearchAppBarLayout extends SlideFrameLayout {
    private static final String LOG_TAG = "SearchAppBarLayout";

    /**
     * Levels passed to getAboutToHideLevelOffset and setStayOnScreenLevel; both constructors use
     * LEVEL_PIN as the stay-on-screen level.
     */
    public static final int LEVEL_FOLD = 0;

    public static final int LEVEL_OFF_SCREEN = 1;

    public static final int LEVEL_PIN = 2;

    public static final int LEVEL_BANNER = 3;

    public static final int LEVEL_ERROR_TIP = 4;

    public static final int POSITION_BOTTOM = 100;

    /**
     * Set by setRequestLayoutInDraw and cleared after the next onDraw runs it, so only the latest
     * pending task is kept.
     */
    private Runnable mDelayedTask;

    public interface Delegate {
        void onAppBarOffsetChanged();
    }

    /**
     * Scrolling content paired with the header. getLeadingItemOffset and getBottomItemOffset use
     * Integer.MAX_VALUE for "no value", and every caller in this class checks for it before using
     * the number.
     */
    public interface AppBarPartner {

        boolean canHeaderDrag();

        void stopScroll();

        void scrollBy(int dx, int dy);

        int getLeadingItemOffset();

        int getBottomItemOffset();

        @Nullable
        SearchAppBarLayout getPartner();

        void setPartner(@Nullable SearchAppBarLayout partner);
    }

    private Delegate mDelegate;

    private AppBarPartner mPartner;

    /**
     * Sum of partner dy since the last onPartnerScrollStart, used to ignore small reversals in
     * onPartnerScrolled.
     */
    private int mAccumulatedDy;

    /**
     * Two millimetres in pixels; at an xdpi of 320 that is 2 * 320 / 25.4 ≈ 25.2, truncated to 25.
     */
    private int mLockThreshold;

    /**
     * Chooses the snap at the end of a fly. True snaps to the pin or off-screen offset, false
     * snaps to the partner's leading item.
     */
    private boolean mAutoSnap = false;

    public SearchAppBarLayout(Context context) {
        super(context);
        setStayOnScreenLevel(LEVEL_PIN);
        initDimension(context);

        // ViewGroups skip onDraw by default; clearing willNotDraw lets onDraw run the queued
        // mDelayedTask.
        setWillNotDraw(false);
    }

    public SearchAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStayOnScreenLevel(LEVEL_PIN);

        initDimension(context);

        setWillNotDraw(false);
    }

    private void initDimension(Context context) {
        mLockThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2.0F, context.getResources().getDisplayMetrics());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Clamps amount into [low, high] with low checked first; for example constrain(-200, -120, 0)
     * gives -120 and constrain(-50, -120, 0) gives -50.
     */
    private static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    /**
     * Lowest offset for drag and fling, starting from the offset where the pin level is about to
     * hide. When the partner reports a bottom item offset, the result is raised to currentOffset -
     * bottomItemOffset if larger; for example current -40 and bottom 30 give max(range, -70).
     */
    private int scrollOffsetMin() {
        int topBarRange = getAboutToHideLevelOffset(LEVEL_PIN);

        AppBarPartner partner = getPartner();
        if (partner == null) {
            return topBarRange;
        } else {
            int bottomItemOffset = partner.getBottomItemOffset();
            if (bottomItemOffset == Integer.MAX_VALUE) {
                return topBarRange;
            } else {
                return Math.max(topBarRange, getCurrentOffset() - bottomItemOffset);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * ViewGroup accepts only params that pass this check and converts others through
     * generateLayoutParams(ViewGroup.LayoutParams). Children therefore always end up with this
     * class's LayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Children added without params get full width and wrap-content height.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onHeightChanged() {
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }

    /**
     * Stops any running partner scroll first, then applies the same vertical delta to the partner.
     */
    @Override
    protected void onScroll(int dy) {
        if (mPartner != null) {
            mPartner.stopScroll();
            mPartner.scrollBy(0, dy);
        }
    }

    @Override
    protected void onOffsetChanged() {
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }

    public AppBarPartner getPartner() {
        return mPartner;
    }

    public void setPartner(AppBarPartner partner) {
        this.mPartner = partner;
    }

    /**
     * With auto-snap on, passes lastDy 0 so the choice rests on the current position alone.
     */
    @Override
    protected void onFlyFinished() {
        if (mAutoSnap) {
            trySnapToPinOrOffScreen(0);
        } else {
            trySnapToListTop();
        }
    }

    @Override
    protected int getMinFlyScrollOffset() {
        return scrollOffsetMin();
    }

    public void setAutoSnap(boolean autoSnap) {
        this.mAutoSnap = autoSnap;
    }

    /**
     * Flies to the leading item offset only when it is greater than the current offset. Without a
     * partner, or when the offset is MAX_VALUE, nothing happens.
     */
    private void trySnapToListTop() {
        AppBarPartner partner = getPartner();
        if (partner == null) {
            return;
        }

        int itemOffset = partner.getLeadingItemOffset();
        if (itemOffset != Integer.MAX_VALUE && itemOffset > getCurrentOffset()) {
            freeFlyTo(itemOffset);
        }
    }

    /**
     * The pin target is raised to the partner's leading item offset when one exists. With lastDy 0
     * it compares offset - pinOffset with offScreenOffset - offset and flies off-screen when the
     * first is at least the second, ties included; otherwise it flies to pin. A negative lastDy
     * always flies off-screen and a positive one flies to pin. It is a no-op when auto-snap is off
     * or there is no partner.
     */
    private void trySnapToPinOrOffScreen(int lastDy) {
        if (!mAutoSnap) {
            return;
        }

        AppBarPartner partner = getPartner();
        if (partner == null) {
            return;
        }

        int pinOffset = getAboutToHideLevelOffset(LEVEL_PIN);
        int offScreenOffset = getAboutToHideLevelOffset(LEVEL_OFF_SCREEN);

        int itemOffset = partner.getLeadingItemOffset();
        if (itemOffset != Integer.MAX_VALUE) {
            pinOffset = Math.max(itemOffset, pinOffset);
        }

        if (lastDy == 0) {
            int offset = getCurrentOffset();
            if (offset - pinOffset >= offScreenOffset - offset) {
                freeFlyTo(offScreenOffset);
            } else {
                freeFlyTo(pinOffset);
            }
        } else if (lastDy < 0) {
            freeFlyTo(offScreenOffset);
        } else if (lastDy > 0) {
            freeFlyTo(pinOffset);
        }
    }

    /**
     * Sets the offset at once, without flying, to the hide offset of the given level. That offset
     * is raised to the partner's leading item offset when it is available.
     */
    public void foldAsMuchAsPossible(int level) {
        int min = getAboutToHideLevelOffset(level);
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            min = Math.max(mPartner.getLeadingItemOffset(), min);
        } else {
            min = Math.max(Integer.MIN_VALUE, min);
        }

        setOffset(min);
    }

    /**
     * Jumps without animation to the partner's leading item offset; it does nothing without a
     * partner or when the offset is MAX_VALUE.
     */
    public void snapToPartnerTop() {
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            setOffset(mPartner.getLeadingItemOffset());
        }
    }

    /**
     * Must be called at the start of each partner gesture so the reversal threshold measures from
     * that start.
     */
    public void onPartnerScrollStart() {
        mAccumulatedDy = 0;
    }

    /**
     * Once the accumulated dy passes the lock threshold one way, a dy in the other direction is
     * zeroed. With a threshold of 25, +40 then -5 gives 35 > 25, so the -5 becomes 0. The lower
     * bound is the pin hide offset, raised to topOffset when partnerInShouldLevel is true. For a
     * positive dy the upper bound is 0; for example cur -50, bound -120 and dy 10 give
     * constrain(-60, -120, 0) = -60.
     */
    public void onPartnerScrolled(int dy, boolean partnerInShouldLevel, int topOffset) {
        mAccumulatedDy += dy;
        if ((mAccumulatedDy > mLockThreshold && dy < 0)
                || (mAccumulatedDy < -mLockThreshold && dy > 0)) {
            dy = 0;
        }

        // FOLD is used only when the partner is in level and topOffset is at or above the
        // off-screen hide offset; otherwise OFF_SCREEN.
        int level = LEVEL_OFF_SCREEN;
        if (partnerInShouldLevel && topOffset >= getAboutToHideLevelOffset(LEVEL_OFF_SCREEN)) {
            level = LEVEL_FOLD;
        }

        int curOffset = getCurrentOffset();

        int itemOffset = getAboutToHideLevelOffset(LEVEL_PIN);
        itemOffset = partnerInShouldLevel ? Math.max(topOffset, itemOffset) : itemOffset;

        int levelOffset = getAboutToHideLevelOffset(level);
        int maxOffset = 0;
        // For dy ≤ 0, an offset above levelOffset gets dy negated before the subtraction; at or
        // below it, the upper bound becomes levelOffset instead of 0.
        if (dy <= 0) {
            if (curOffset > levelOffset) {
                dy = -dy;
            } else {
                maxOffset = levelOffset;
            }
        }

        setOffset(constrain(curOffset - dy, itemOffset, maxOffset));
    }

    /**
     * Delegates to the auto-snap path, so it has no effect while mAutoSnap is false.
     */
    public void onPartnerScrollEnd(int lastDy) {
        trySnapToPinOrOffScreen(lastDy);
    }

    /**
     * Returns false as soon as any non-GONE child has stopScroll set. GONE children are ignored,
     * and a layout with no children returns true.
     */
    public boolean canScroll() {
        for (int i = 0, z = getChildCount(); i < z; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof LayoutParams && ((LayoutParams) layoutParams).stopScroll) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds stopScroll, which is read from the XML attribute layout_stopScroll and defaults to
     * false; the programmatic constructors leave it false.
     */
    public static class LayoutParams extends SlideFrameLayout.LayoutParams {

        public boolean stopScroll = false;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.SearchAppBarLayout_LayoutParams, 0, 0);
            stopScroll = a.getBoolean(R.styleable.SearchAppBarLayout_LayoutParams_layout_stopScroll, false);

            // TypedArray instances must be recycled after use.
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int left, int top, int right, int bottom) {
            super(left, top, right, bottom);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    /**
     * Drag is allowed only when there is no partner or the partner permits it, and canScroll finds
     * no visible child with stopScroll.
     */
    public static class Behavior extends HeaderBehavior<SearchAppBarLayout> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean canDragView(SearchAppBarLayout view) {
            boolean partnerCanDrag = view.getPartner() == null || view.getPartner().canHeaderDrag();
            return partnerCanDrag && view.canScroll();
        }

        @Override
        protected int getScrollRangeForDragFling(SearchAppBarLayout view) {
            // The fling range is a positive distance, so the minimum offset is negated; for
            // example -120 gives 120.
            return -view.scrollOffsetMin();
        }

        /**
         * A touch on the header stops the partner's own scrolling before any drag begins.
         */
        @Override
        protected void onTouchDown(SearchAppBarLayout view) {
            if (view.getPartner() != null) {
                view.getPartner().stopScroll();
            }
        }

        @Override
        protected int getMaxDragOffset(SearchAppBarLayout view) {
            return view.scrollOffsetMin();
        }

        @Override
        protected void onScroll(int dy, SearchAppBarLayout view) {
            if (view.getPartner() != null) {
                view.getPartner().stopScroll();
                view.getPartner().scrollBy(0, dy);
            }
        }

        /**
         * Snapping runs here only when no fling is in progress.
         */
        @Override
        protected void onTouchFinished(SearchAppBarLayout view) {
            if (!view.isFling()) {
                view.onFlyFinished();
            }
        }

        /**
         * Declaring any ViewPager a dependency makes CoordinatorLayout lay it out before this
         * header and report its changes to the behavior. Other views fall back to the superclass
         * rule.
         */
        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, SearchAppBarLayout child, View dependency) {
            if (dependency instanceof ViewPager) {
                return true;
            }

            return super.layoutDependsOn(parent, child, dependency);
        }
    }

    /**
     * invalidate schedules a draw so onDraw runs the task; a second call before that draw replaces
     * the first task.
     */
    public void setRequestLayoutInDraw(Runnable runnable) {
        mDelayedTask = runnable;
        invalidate();
    }

    public void setDelegate(Delegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A failure in the task is logged and swallowed, and the task is cleared either way, so it
        // runs at most once.
        if (mDelayedTask != null) {
            try {
                mDelayedTask.run();
            } catch (Exception e) {
                SearchLog.logE(LOG_TAG, "mDelayedTask err", e);
            }
            mDelayedTask = null;
        }
    }
}
