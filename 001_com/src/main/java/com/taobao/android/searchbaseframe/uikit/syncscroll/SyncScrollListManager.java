/*
 * Keeps three vertically stacked areas inside a NestedCoordinatorLayout moving as one scroll. The
 * areas are a top area (the layout's first child, a RecyclerView or ShrinkNestedScrollView wrapped
 * by TopView), a ShrinkNestedScrollView wrapper holding an optional snap view, and a bottom
 * RecyclerView. install must run before the other instance methods: it adds the wrapper and bottom
 * list to the root, builds the ScrollArbiter, registers layout listeners, and gives each child a
 * SyncScrollBehavior tagged with its area type. ScrollArbiter owns the shared state, the cached
 * top edges of the three areas and a pin state. It moves the views with offsetTopAndBottom and
 * passes leftover scroll into the top area's content or the bottom list. After layouts the cached
 * offsets are reloaded from the views and the layout for the current pin state is applied again,
 * and offset updates are reported through OffsetChangedListener.
 */
package com.taobao.android.searchbaseframe.uikit.syncscroll;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Instances come only from create; the bottom list and optional snap view are held until install
 * places them in the root.
 */
public class SyncScrollListManager {
    @Retention(RetentionPolicy.SOURCE)
    public @interface AREA_TYPE {}
    /**
     * Area types handed to SyncScrollBehavior and used as indexes into AREA_NAME, so 0 is top, 1
     * snap and 2 bottom; ScrollArbiter compares them to tell which area a scroll came from.
     */
    public static final int AREA_TYPE_TOP = 0;
    public static final int AREA_TYPE_SNAP = 1;
    public static final int AREA_TYPE_BOTTOM = 2;
    public static final String[] AREA_NAME = new String[] {"top", "snap", "bottom"};

    private static final boolean DEBUG = false;
    private static final boolean ASSERT = true;
    private static final boolean VERBOSE = false;

    // internal
    private TopView mTopView;
    private ShrinkNestedScrollView mSnapWrapper;
    private View.OnLayoutChangeListener mLayoutListener;
    private NestedCoordinatorLayout mRoot;
    /**
     * Holds all offset and pin state; the manager's scrolling methods delegate to it.
     */
    private ScrollArbiter mArbiter;
    /**
     * When true the snap wrapper stops at the root's top, clamped at zero, while the other areas
     * keep moving; ScrollArbiter reads it on every snap offset change.
     */
    private boolean mSnap = false;
    /**
     * Starts true to match install leaving the bottom list and snap wrapper INVISIBLE; while true
     * the arbiter moves nothing and the non-top areas swallow their scroll.
     */
    private boolean mHide = true;
    /**
     * One instance is shared by the top area, snap wrapper and bottom list, and the same instance
     * must be passed when removing it, as destroy and replaceTopView do.
     */
    private View.OnLayoutChangeListener mPositionKeeper;

    @NonNull
    private RecyclerView mBottomRecyclerView;
    @Nullable
    private View mSnapView;

    // listener
    private OffsetChangedListener mListener;

    /**
     * Scratch buffer shared by both position finders across all instances, reallocated when a grid
     * has as many spans as its length or more.
     */
    private static int[] mTmpArray = new int[2];

    private SyncScrollListManager(@NonNull RecyclerView bottomRecyclerView, @Nullable View snapView) {
        mBottomRecyclerView = bottomRecyclerView;
        mSnapView = snapView;
    }

    /**
     * The cast requires the view to carry CoordinatorLayout.LayoutParams, which holds for children
     * of the CoordinatorLayout root; the behavior is bound to this manager and the area type.
     */
    private void attachBehavior(View view, int type) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        SyncScrollBehavior userBehavior = new SyncScrollBehavior(this, type);
        lp.setBehavior(userBehavior);
    }

    public static SyncScrollListManager create(
            RecyclerView bottomRecyclerView, @Nullable View snapView) {
        return new SyncScrollListManager(bottomRecyclerView, snapView);
    }

    /**
     * Has an empty body, so its checks have no effect at run time.
     */
    private static void ASSERT(boolean cond) {
    }

    /**
     * Returns the highest completely visible position, or NO_POSITION for other layout managers or
     * when nothing is completely visible; a staggered grid whose spans report 12, NO_POSITION and
     * 15 skips the NO_POSITION entry and yields 15.
     */
    public static int findCompletelyLastVisibleItemPosition(RecyclerView rv) {

        int lastItem = RecyclerView.NO_POSITION;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            lastItem = llm.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = sglm.getSpanCount();
            // Grows the shared buffer so the layout manager can write one position per span.
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            sglm.findLastCompletelyVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int maxItem = Integer.MIN_VALUE;
                for (int item : mTmpArray) {
                    if (item != RecyclerView.NO_POSITION) {
                        if (item > maxItem) {
                            maxItem = item;
                        }
                    }
                }
                // MIN_VALUE surviving the loop means every span reported NO_POSITION.
                lastItem = (maxItem != Integer.MIN_VALUE ? maxItem : RecyclerView.NO_POSITION);
            }
        }
        return lastItem;
    }

    /**
     * Lets keepPosition skip rewinding the bottom list while the top area has no height.
     */
    private boolean isTopViewZeroHeight() {
        return mTopView.getHeight() == 0;
    }

    /**
     * Removes the layout listeners and behaviors of all three areas and the root's layout listener,
     * and requests a fresh layout of the root.
     */
    public void destroy() {
        // Needs install to have run first, since the views it touches are only created there.
        mTopView.removeOnLayoutChangeListener(mPositionKeeper);
        mSnapWrapper.removeOnLayoutChangeListener(mPositionKeeper);
        mBottomRecyclerView.removeOnLayoutChangeListener(mPositionKeeper);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                mTopView.getView().getLayoutParams();
        lp.setBehavior(null);
        ((CoordinatorLayout.LayoutParams) mSnapWrapper.getLayoutParams()).setBehavior(null);
        ((CoordinatorLayout.LayoutParams) mBottomRecyclerView.getLayoutParams()).setBehavior(null);
        mRoot.removeOnLayoutChangeListener(mLayoutListener);
        mRoot.requestLayout();
    }

    /**
     * Mirror of the last-position finder that takes the lowest completely visible position;
     * isBottomReachTop compares it with 0, so a list whose first item is only partly visible, or
     * that has no completely visible item, does not count as at its start.
     */
    public int findFirstCompletelyVisibleItemPosition(RecyclerView rv) {
        int firstItem = RecyclerView.NO_POSITION;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            firstItem = llm.findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = sglm.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            sglm.findFirstCompletelyVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int minItem = Integer.MAX_VALUE;
                for (int item : mTmpArray) {
                    if (item != RecyclerView.NO_POSITION) {
                        if (item < minItem) {
                            minItem = item;
                        }
                    }
                }
                // MAX_VALUE left over means no span had a completely visible item.
                firstItem = (minItem != Integer.MAX_VALUE ? minItem : RecyclerView.NO_POSITION);
            }
        }
        return firstItem;
    }

    public ScrollArbiter getArbiter() {
        return mArbiter;
    }

    @NonNull
    public RecyclerView getBottomRecyclerView() {
        return mBottomRecyclerView;
    }

    public CoordinatorLayout getRoot() {
        return mRoot;
    }

    @Nullable
    public View getSnapView() {
        return mSnapView;
    }

    public ShrinkNestedScrollView getSnapWrapper() {
        return mSnapWrapper;
    }

    public void gotoToRecommend() {
        mArbiter.gotoToRecommend();
    }

    public void gotoTop() {
        mArbiter.gotoTop();
    }

    /**
     * Must run once before any scrolling. The root must be a NestedCoordinatorLayout whose first
     * child is a RecyclerView or ShrinkNestedScrollView, and that child becomes the top area;
     * otherwise IllegalArgumentException is thrown before anything changes.
     */
    public SyncScrollListManager install(View root) {
        if (root == null) {
            throw new IllegalArgumentException("Root view is null");
        }

        if (root instanceof NestedCoordinatorLayout) {
            NestedCoordinatorLayout nested = (NestedCoordinatorLayout) root;
            if (nested.getChildCount() > 0) {
                View firstChild = nested.getChildAt(0);
                if (firstChild instanceof ShrinkNestedScrollView ||
                        firstChild instanceof RecyclerView) {
                    mRoot = nested;
                } else {
                    throw new IllegalArgumentException("NestedCoordinatorLayout view has "
                            + "to be a "
                            + "ShrinkNestedScrollView or RecyclerView");
                }
            } else {
                throw new IllegalArgumentException(
                        "NestedCoordinatorLayout view has to have a child for sync scroll");
            }
        } else {
            throw new IllegalArgumentException("Root view is not NestedCoordinatorLayout but: " +
                    root.toString());
        }

        // TopView wraps the child already in the root; the wrapper is created fresh from the
        // root's context.
        mRoot.setManager(this);
        mTopView = new TopView(mRoot.getChildAt(0));
        mSnapWrapper = new ShrinkNestedScrollView(root.getContext());

        if (mSnapView != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the snap view spans the full width
            // at its own height.
            mSnapWrapper.addView(mSnapView, -1, -2);
        }
        // Adding the wrapper and then the bottom list gives the child order top, snap, bottom; the
        // bottom list fills the root's height.
        mRoot.addView(mSnapWrapper, -1, -2);
        mRoot.addView(mBottomRecyclerView, -1, -1);

        // Built only after all three views exist, since it keeps direct references to them.
        mArbiter = new ScrollArbiter(this, mTopView, mSnapWrapper, mBottomRecyclerView);

        mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                // Zero-height layouts are skipped, so offsets are not re-derived while the root
                // has no size.
                if (height > 0) {
                    mArbiter.keepOffsetOnLayoutChanged();
                }
            }
        };

        // Fires on each area's own layout: it re-syncs offsets at once, then posts keepPosition so
        // inner scroll positions are checked after the pass ends.
        mPositionKeeper = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                if (height > 0) {
                    mArbiter.keepOffsetOnLayoutChanged();
                    // re-check the scroll positions on the next frame
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            mArbiter.keepPosition();
                        }
                    });
                }
            }
        };

        mRoot.addOnLayoutChangeListener(mLayoutListener);
        mTopView.addOnLayoutChangeListener(mPositionKeeper);
        mSnapWrapper.addOnLayoutChangeListener(mPositionKeeper);
        mBottomRecyclerView.addOnLayoutChangeListener(mPositionKeeper);

        if (mBottomRecyclerView instanceof PartnerRecyclerView) {
            PartnerRecyclerView prv = (PartnerRecyclerView) mBottomRecyclerView;
            prv.setFixPagingProblem(true);
        }

        // attach behavior
        {
            // Each child gets a behavior bound to this manager and its area type, the same types
            // that ScrollArbiter's onPreAreaScroll and onAreaScroll take.
            attachBehavior(mRoot.getChildAt(0), AREA_TYPE_TOP);
            attachBehavior(mSnapWrapper, AREA_TYPE_SNAP);
            attachBehavior(mBottomRecyclerView, AREA_TYPE_BOTTOM);
        }

        // Both stay INVISIBLE until setHide(false), in line with mHide starting true; unlike GONE,
        // INVISIBLE keeps them laid out, so their heights stay available to the offset math.
        mBottomRecyclerView.setVisibility(View.INVISIBLE);
        mSnapWrapper.setVisibility(View.INVISIBLE);
        return this;
    }

    public boolean isBottomReachTop() {
        return findFirstCompletelyVisibleItemPosition(mBottomRecyclerView) == 0;
    }

    public boolean isHide() {
        return mHide;
    }

    public boolean isSnap() {
        return mSnap;
    }

    public boolean isTopReachTop() {
        return mArbiter.isTopReachTop();
    }

    /**
     * The snap value sent is the logical offset, which in snap mode can go below zero while the
     * wrapper itself stays at zero.
     */
    public void notifyOffsetChanged() {
        if (mListener == null) {
            return;
        }
        mListener.onOffsetChanged(mArbiter.getTopOffset(), mArbiter.getSnapOffset(),
                mArbiter.getBottomOffset());
    }

    /**
     * Resets to the pinned-top layout first so the new view starts from offset zero. The old view
     * drops the shared listener and is removed before the replacement goes in at index 0, keeping
     * the top, snap, bottom order. TopView throws IllegalArgumentException unless the new view is
     * a RecyclerView or ShrinkNestedScrollView.
     */
    public void replaceTopView(View topView) {
        gotoTop();
        mTopView.removeOnLayoutChangeListener(mPositionKeeper);
        mRoot.removeView(mTopView.getView());
        mRoot.addView(topView, 0, new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT));
        mTopView = new TopView(topView);
        // The arbiter keeps its own TopView reference, so it must be swapped too, or it would keep
        // offsetting the removed view.
        mArbiter.setTopView(mTopView);
        mTopView.addOnLayoutChangeListener(mPositionKeeper);
        attachBehavior(topView, AREA_TYPE_TOP);
    }

    /**
     * Repeated values return early, so the first setHide(true) after install does nothing. The
     * arbiter is told before visibility changes: hiding stops nested scrolls and resets to the
     * pinned-top layout.
     */
    public void setHide(boolean hide ) {
        if (mHide == hide) {
            return;
        }
        mArbiter.onHideSwitched(hide);
        mBottomRecyclerView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        mSnapWrapper.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        mHide = hide;
    }

    public void setOffsetChangedListener(OffsetChangedListener listener) {
        mListener = listener;
    }

    /**
     * Returns this for chaining after create; the flag is read on each snap offset change rather
     * than cached.
     */
    public SyncScrollListManager setSnap(boolean snap) {
        mSnap = snap;
        return this;
    }

    /**
     * TYPE_NON_TOUCH ends nested scrolling driven by flings rather than by touch, for all three
     * areas.
     */
    public void stopAllNestedScroll() {
        mSnapWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mTopView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        mBottomRecyclerView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    }

    /**
     * Only the top area and the bottom list are stopped; the snap wrapper is not.
     */
    public void stopAllScroll() {
        mTopView.stopScroll();
        mBottomRecyclerView.stopScroll();
    }

    public interface OffsetChangedListener {
        void onOffsetChanged(int topOffset, int snapOffset, int bottomOffset);
    }

    /**
     * Offsets are the y of each area's top edge within the root, stacked top, snap, bottom; the
     * pinned-top layout puts them at 0, the top height, and the top height plus the snap height.
     * offset* methods move by a delta and set* methods move to a value, and both keep the cache
     * equal to the views' real positions so later deltas are right.
     */
    public static class ScrollArbiter {
        public static final int STATE_REACH_TOP = 0;
        public static final int STATE_INSIDE_CONTENT = 1;
        public static final int STATE_REACH_BOTTOM = 2;
        private static final String LOG_TAG = "ScrollArbiter";

        // top/bottom scroll_state.
        private int mTopState = STATE_REACH_TOP;
        private int mBottomState = STATE_REACH_TOP;

        public static final int PIN_STATE_TOP = 0;
        public static final int PIN_STATE_DRAG = 1;
        public static final int PIN_STATE_BOTTOM = 2;
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({PIN_STATE_TOP, PIN_STATE_DRAG, PIN_STATE_BOTTOM})
        public @interface PIN_STATE {}
        /**
         * TOP while the top area sits at 0, BOTTOM while the bottom list sits at 0, DRAG in
         * between; it decides which inner view takes scroll first and which layout
         * keepOffsetOnLayoutChanged restores.
         */
        private @PIN_STATE int mPinState = PIN_STATE_TOP;
        /**
         * True when the top area is shorter than the root; then pinned-top upward scrolls from the
         * lower areas are not redirected into the top area's content.
         */
        private boolean mIsShortTop = false;

        // top offset
        private int mTopOffset;
        // snap offset
        private int mSnapOffset;
        /**
         * In snap mode this is the wrapper's real top, mSnapOffset clamped at 0, while mSnapOffset
         * keeps the unclamped stacked position.
         */
        private int mVisualSnapOffset;

        // bottom offset
        private int mBottomOffset;

        private TopView mTop;
        private ShrinkNestedScrollView mSnap;
        private RecyclerView mBottom;
        SyncScrollListManager mManager;

        public ScrollArbiter(SyncScrollListManager manager,
                             TopView topView,
                             ShrinkNestedScrollView snapView,
                             RecyclerView bottomRecycler) {
            mManager = manager;
            mTop = topView;
            mSnap = snapView;
            mBottom = bottomRecycler;
        }

        /**
         * Moves all three areas together and returns the signed amount used. Upward (positive)
         * travel stops when the bottom list reaches 0 and downward travel when the top area
         * reaches 0: with mBottomOffset 30 and rawOffset 50 the areas move up 30 and 30 is
         * returned; with mTopOffset -20 and rawOffset -50 they move down 20 and -20 is returned.
         */
        private int consumeOffset(int type, int rawOffset) {
            int unConsume;
            if (rawOffset > 0) {
                // to up
                int consumeOffset = rawOffset;
                if (mBottomOffset >= rawOffset) {
                    consumeOffset = rawOffset;
                } else {
                    consumeOffset = mBottomOffset;
                }
                unConsume = -consumeOffset;
                offsetSnap(unConsume);
                offsetTop(unConsume);
                offsetBottom(unConsume);
                // Pin state is recomputed after each move, before listeners hear the new offsets.
                updatePinState();
                mManager.notifyOffsetChanged();
                return consumeOffset;
            } else if (rawOffset < 0) {
                // to down
                int consumeOffset;
                if (-mTopOffset >= -rawOffset) {
                    consumeOffset = -rawOffset;
                } else {
                    consumeOffset = -mTopOffset;
                }
                unConsume = consumeOffset;
                offsetSnap(unConsume);
                offsetTop(unConsume);
                offsetBottom(unConsume);
                updatePinState();
                mManager.notifyOffsetChanged();
                return -consumeOffset;
            } else { // rawOffset == 0
                return 0;
            }
        }

        /**
         * Leftover upward scroll goes into the bottom list and leftover downward scroll into the
         * top area's content, unless that area is the one the scroll came from.
         */
        private void consumeScroll(int type, int unConsume) {
            if (unConsume > 0) {
                if (type != AREA_TYPE_BOTTOM) {
                    scrollBottom(unConsume);
                }
            } else if (unConsume < 0) {
                if (type != AREA_TYPE_TOP) {
                    scrollTop(unConsume);
                }
            }
        }

        private void consumeUserInput(int type, int rawOffset) {
            if (rawOffset == 0) {
                return;
            }
            int consumeOffset = consumeOffset(type, rawOffset);
            // Continuing the example: rawOffset 50 with 30 moved leaves 20 for the bottom list,
            // and rawOffset -50 with -20 moved leaves -30 for the top area.
            int unConsume = rawOffset - consumeOffset;
            consumeScroll(type, unConsume);
        }

        private String getAreaName(int type) {
            return AREA_NAME[type];
        }

        private int getRootHeight() {
            SyncScrollListManager manager = mManager;
            return manager.getRoot().getHeight();
        }

        private void scrollTop(int dy) {
            mTop.scrollBy(dy);
        }

        /**
         * Checked in this order, so when both the top and bottom offsets are 0 the state is TOP.
         */
        private void updatePinState() {
            if (mTopOffset == 0) {
                mPinState = PIN_STATE_TOP;
                ASSERT(mBottomOffset != 0);
            } else if (mBottomOffset == 0) {
                mPinState = PIN_STATE_BOTTOM;
            } else {
                mPinState = PIN_STATE_DRAG ;
            }
        }

        public int getBottomOffset() {
            return mBottomOffset;
        }

        public int getSnapOffset() {
            return mSnapOffset;
        }

        public int getTopOffset() {
            return mTopOffset;
        }

        /**
         * Puts the bottom list at the root's top with the top area and snap stacked above it. It
         * then scrolls the top area to its end and the bottom list to its first item, the inner
         * positions keepPosition keeps for BOTTOM.
         */
        public void gotoToRecommend() {
            setTopOffset(-mSnap.getHeight() - mTop.getHeight());
            setSnapOffset(-mSnap.getHeight());
            setBottomOffset(0);
            updatePinState();
            mManager.notifyOffsetChanged();
            mTop.scrollToBottom();
            mBottom.scrollToPosition(0);
        }

        /**
         * Restores the stack from 0 and rewinds both inner scrolls, leaving pin state TOP.
         */
        public void gotoTop() {
            setTopOffset(0);
            setSnapOffset(mTop.getHeight());
            setBottomOffset(mTop.getHeight() + mSnap.getHeight());
            updatePinState();
            mManager.notifyOffsetChanged();
            mTop.scrollToTop();
            mBottom.scrollToPosition(0);
        }

        public boolean isTopReachTop() {
            return mTopOffset >= 0;
        }

        /**
         * Called after layouts. The views' real tops are compared with the cached offsets; if any
         * differ, the cache is reloaded from the views so the set* calls take their deltas from
         * where the views really are. The layout for the current pin state is then applied again,
         * and for DRAG the previous top offset is kept and snap and bottom are restacked under it.
         */
        public void keepOffsetOnLayoutChanged() {
            // Refreshed on every call, even when the offsets turn out unchanged.
            mIsShortTop = (mTop.getHeight() < getRootHeight());
            int expectTop = mTopOffset;
            // The snap check uses the stacked position instead of the wrapper's top, since in snap
            // mode the two can differ; the wrapper's real top is checked against
            // mVisualSnapOffset.
            if (mTopOffset == mTop.getTop()
                    && mSnapOffset == mTopOffset + mTop.getHeight()
                    && mVisualSnapOffset == mSnap.getTop()
                    && mBottomOffset == mBottom.getTop()) {
                return; // nothing changed
            }
            mTopOffset = mTop.getTop();
            mSnapOffset = mTopOffset + mTop.getHeight();
            mVisualSnapOffset = mSnap.getTop();
            mBottomOffset = mBottom.getTop();
            switch (mPinState) {
                case PIN_STATE_TOP:
                    setTopOffset(0);
                    setSnapOffset(mTop.getHeight());
                    setBottomOffset(mTop.getHeight() + mSnap.getHeight());
                    break;
                case PIN_STATE_DRAG:
                    setTopOffset(expectTop);
                    setSnapOffset(expectTop + mTop.getHeight());
                    setBottomOffset(expectTop + mTop.getHeight() + mSnap.getHeight());
                    break;
                case PIN_STATE_BOTTOM:
                    setTopOffset(-mSnap.getHeight() - mTop.getHeight());
                    setSnapOffset(-mSnap.getHeight());
                    setBottomOffset(0);
                    break;
                default:
                    break;
            }
            mManager.notifyOffsetChanged();
        }

        /**
         * Keep or update top or bottom view's position.
         */
        public void keepPosition() {
            // Outside TOP the top area has moved up off its pinned place, so its content is
            // brought to its end; in TOP its content may rest anywhere.
            if (!mTop.isReachBottom()
                    && (mPinState != PIN_STATE_TOP)) {
                switch (mPinState) {
                    case PIN_STATE_DRAG:
                    case PIN_STATE_BOTTOM:
                        mTop.scrollToBottom();
                        break;
                }
            }
            // In TOP and DRAG the bottom list is rewound to its first item, unless the top area
            // has zero height.
            if (!mManager.isBottomReachTop()
                    && ((mPinState == PIN_STATE_TOP)
                    || (mPinState == PIN_STATE_DRAG))) {
                if (!mManager.isTopViewZeroHeight()) {
                    mBottom.scrollToPosition(0);
                }
            }
        }

        /**
         * Shifts the view and the cached offset by the same amount, keeping them equal.
         */
        public void offsetBottom(int offset) {
            if (offset == 0) {
                return;
            }
            ViewCompat.offsetTopAndBottom(mBottom, offset);
            mBottomOffset += offset;
        }

        /**
         * In snap mode the logical offset always moves, but the wrapper moves only by the clamped
         * difference: mSnapOffset 10, mVisualSnapOffset 10 and offset -30 give mSnapOffset -20, a
         * clamped position of 0 and a wrapper move of -10.
         */
        public void offsetSnap(int offset) {
            if (offset == 0) {
                return;
            }
            if (mManager.isSnap()) {
                mSnapOffset += offset;
                int newPosition = snapClampOffset(mSnapOffset);
                int unConsumeDelta = newPosition - mVisualSnapOffset;
                if (unConsumeDelta == 0) {
                    return;
                }
                ViewCompat.offsetTopAndBottom(mSnap, unConsumeDelta);
                mVisualSnapOffset = newPosition;
            } else {
                ViewCompat.offsetTopAndBottom(mSnap, offset);
                mSnapOffset += offset;
            }
        }

        public void offsetTop(int offset) {
            if (offset == 0) {
                return;
            }
            ViewCompat.offsetTopAndBottom(mTop.getView(), offset);
            mTopOffset += offset;
        }

        /**
         * While hidden the arbiter ignores scrolls; non-top areas should have no remainder, since
         * onPreAreaScroll took all of their dy.
         */
        public void onAreaScroll(int type, int dx, int dy) {
            if (mManager.isHide()) {
                if (type != AREA_TYPE_TOP) {
                    ASSERT(dx == 0 && dy == 0);
                }
                return;
            }
            consumeUserInput(type, dy);
        }

        /**
         * Stops nested scrolls on every switch; only hiding resets to the pinned-top layout, while
         * showing keeps the current offsets.
         */
        public void onHideSwitched(boolean hide) {
            mManager.stopAllNestedScroll();
            if (hide) {
                setTopOffset(0);
                setSnapOffset(mTop.getHeight());
                setBottomOffset(mTop.getHeight() + mSnap.getHeight());
                updatePinState();
                mManager.notifyOffsetChanged();
            }
        }

        /**
         * Runs before an area scrolls its own content; consumed[1] reports how much of dy was
         * taken here. While hidden, non-top areas take all of dy and the top area scrolls alone.
         * Otherwise, in order: in BOTTOM a downward scroll from top or snap goes to the bottom
         * list; in TOP, unless the top area is short, an upward scroll from snap or bottom goes to
         * the top area's content; an upward scroll in the bottom list or a downward one in the top
         * area moves the areas, leaving the rest to that area.
         */
        public void onPreAreaScroll(int type, int dy, int[] consumed) {
            if (mManager.isHide()) {
                if (type != AREA_TYPE_TOP) {
                    consumed[1] = dy;
                }
                return;
            }

            if (mPinState == PIN_STATE_BOTTOM && type != AREA_TYPE_BOTTOM && dy < 0) {
                scrollBottom(dy);
                consumed[1] = dy;
            } else if (!mIsShortTop && (mPinState == PIN_STATE_TOP)
                    && type != AREA_TYPE_TOP && dy > 0) {
                scrollTop(dy);
                consumed[1] = dy;
            } else if ((type == AREA_TYPE_BOTTOM && dy > 0)
                    || (type == AREA_TYPE_TOP && dy < 0)) {
                int consumeOffset = consumeOffset(type, dy);
                consumed[1] = consumeOffset;
            }
        }

        public void scrollBottom(int dy) {
            mBottom.scrollBy(0, dy);
        }

        /**
         * The delta is taken against the cached offset, so the cache must match the view's real
         * top, which keepOffsetOnLayoutChanged restores after layouts.
         */
        public void setBottomOffset(int offset) {
            int delta = offset - mBottomOffset;
            if (delta == 0) {
                return;
            }
            ViewCompat.offsetTopAndBottom(mBottom, delta);
            mBottomOffset = offset;
        }

        /**
         * Snap mode moves the wrapper from mVisualSnapOffset to the clamped target; otherwise it
         * moves by the difference from the cached offset, as setTopOffset does.
         */
        public void setSnapOffset(int offset) {
            if (mManager.isSnap()) {
                mSnapOffset = offset;
                int newPosition = snapClampOffset(mSnapOffset);
                int unConsumeDelta = newPosition - mVisualSnapOffset;
                if (unConsumeDelta == 0) {
                    return;
                }
                ViewCompat.offsetTopAndBottom(mSnap, unConsumeDelta);
                mVisualSnapOffset = newPosition;
            } else {
                int delta = offset - mSnapOffset;
                if (delta == 0) {
                    return;
                }
                ViewCompat.offsetTopAndBottom(mSnap, delta);
                mSnapOffset = offset;
            }
        }

        public void setTopOffset(int offset) {
            int delta = offset - mTopOffset;
            if (delta == 0) {
                return;
            }
            ViewCompat.offsetTopAndBottom(mTop.getView(), delta);
            mTopOffset = offset;
        }

        /**
         * Only swaps the reference; cached offsets stay as they were until the next layout runs
         * keepOffsetOnLayoutChanged.
         */
        public void setTopView(TopView topView) {
            mTop = topView;
        }

        /**
         * Keeps the snap wrapper from going above the root's top: -20 becomes 0 and 35 stays 35.
         */
        public int snapClampOffset(int offset) {
            if (offset > 0) {
                return offset;
            } else {
                return 0;
            }
        }
    }

    /**
     * Wraps the top area so callers can scroll, stop and measure it whether it is a RecyclerView
     * or a ShrinkNestedScrollView; the constructor rejects any other view.
     */
    public static class TopView {
        public static final int TYPE_SCROLL_VIEW = 0;
        public static final int TYPE_RECYCLER_VIEW = 1;

        private int mType;
        private View mView;
        private ShrinkNestedScrollView mScrollView;
        private RecyclerView mRecyclerView;

        public TopView(View view) {
            if (view instanceof RecyclerView) {
                mType = TYPE_RECYCLER_VIEW;
                mRecyclerView = (RecyclerView) view;
                mView = view;
            } else if (view instanceof ShrinkNestedScrollView) {
                mType = TYPE_SCROLL_VIEW;
                mScrollView = (ShrinkNestedScrollView) view;
                mView = view;
            } else {
                throw new IllegalArgumentException("TopView type err");
            }
        }

        public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
            mView.addOnLayoutChangeListener(listener);
        }

        public int getHeight() {
            return mView.getHeight();
        }

        public int getTop() {
            return mView.getTop();
        }

        public View getView() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    return mRecyclerView;
                case TYPE_SCROLL_VIEW:
                    return mScrollView;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        /**
         * For a list, an empty adapter counts as at its end, because the last position is
         * NO_POSITION (-1), which equals a count of 0 minus 1; a null adapter gives false.
         */
        public boolean isReachBottom() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    int lastPos = findCompletelyLastVisibleItemPosition(mRecyclerView);
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    if (adapter == null) {
                        return false;
                    }
                    int count = adapter.getItemCount();
                    return lastPos == (count - 1);
                case TYPE_SCROLL_VIEW:
                    // Direction 1 asks whether the view can still scroll toward its end.
                    return !mScrollView.canScrollVertically(1/*top -> down*/);
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void removeOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
            mView.removeOnLayoutChangeListener(listener);
        }

        public void scrollBy(int dy) {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.scrollBy(0, dy);
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.scrollBy(0, dy);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void scrollToBottom() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    // Requires an adapter to be set; gotoToRecommend and keepPosition both reach
                    // this.
                    mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void scrollToTop() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.scrollToPosition(0);
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.scrollTo(0, 0);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void stopNestedScroll(int type) {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.stopNestedScroll(type);
                    break;
                case TYPE_SCROLL_VIEW:
                    mScrollView.stopNestedScroll(type);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }

        public void stopScroll() {
            switch (mType) {
                case TYPE_RECYCLER_VIEW:
                    mRecyclerView.stopScroll();
                    break;
                case TYPE_SCROLL_VIEW:
                    // The scroll-view case requests a zero-distance smooth scroll instead of
                    // calling a stop method.
                    mScrollView.smoothScrollBy(0,0);
                    break;
                default:
                    throw new IllegalArgumentException("TopView type err");
            }
        }
    }
}
