/* The app's pull-to-refresh widgets (com.taobao.shoppingstreets.ui.view.pulltorefreshview), written from their callers. */
package com.taobao.shoppingstreets.ui.view.pulltorefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal.LoadingLayout;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal.LottieLoadingLayout;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal.MiaojieLoadingLayout;

/**
 * A layout that holds one scrolling view (the "refreshable view") and lets the user pull it past
 * its start (to refresh) or its end (to load more). While pulled, a {@link LoadingLayout} shows in
 * the gap; released past its size, the listener is called and the layout stays open until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Non-zero (the time the pull began) while a pull or a refresh is going on. */
    public static long mLastRefreshTime = 0;

    /**
     * Finger travel along the pull axis is divided by this before it moves the content. For
     * example, a 300 px drag moves the content 150 px. The same divisor caps the pull at
     * max(height, width) / friction.
     */
    static final float DEFAULT_FRICTION = 2.0f;
    /**
     * Every animated scroll in SmoothScrollRunnable reaches its target once this many milliseconds
     * have passed since it was created.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * Sets which ends of the content may be pulled. MANUAL_REFRESH_ONLY forbids pulling but still
     * lays out the footer, so setRefreshing can show it.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public static Mode getDefault() {
            return PULL_FROM_START;
        }

        /** Whether the user may pull at all. */
        public boolean permitsPullToRefresh() {
            // For DISABLED and MANUAL_REFRESH_ONLY, both touch handlers return false at once, and
            // isReadyForPull also returns false through its default branch.
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            // When the mode shows the footer but not the header, setRefreshing picks PULL_FROM_END
            // and scrolls by the footer size. MANUAL_REFRESH_ONLY is one such mode.
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * RESET is idle. PULL_TO_REFRESH holds while the pull is no longer than the loading layout's
     * content size, and RELEASE_TO_REFRESH once it is longer. REFRESHING follows a release past
     * that size, and MANUAL_REFRESHING comes from setRefreshing. setState runs no callback for
     * OVERSCROLLING.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    /** Which header the layout shows: the app's image header or a Lottie animation. */
    public enum AnimationStyle {
        MIAOJIE, LOTTIE;

        public static AnimationStyle getDefault() {
            return MIAOJIE;
        }

        /**
         * Only the header (PULL_FROM_START) can get the Lottie layout. Every other combination of
         * style and mode yields the Miaojie layout. init passes null attrs here.
         */
        LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
            if (this == LOTTIE && mode == Mode.PULL_FROM_START) {
                return new LottieLoadingLayout(context, mode, scrollDirection, attrs);
            }
            return new MiaojieLoadingLayout(context, mode, scrollDirection, attrs);
        }
    }

    /** Called when the user pulls from the start (refresh) or from the end (load more). */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);

        void onLoadMore(PullToRefreshBase<V> refreshView);
    }

    /**
     * The alternative to OnRefreshListener. Each setter clears the other field, so at most one of
     * the two listeners is held at a time.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told how far (in pixels, negative when pulling from the start) the content is moved. */
    public interface OnUpPxListener {
        void onUpPx(float dy);
    }

    /** Told the header's pull as a fraction of its size. */
    public interface OnPullHeadPercentListener {
        void onPullHead(float percent);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Built by the subclass in init and placed inside mRefreshableViewWrapper, which is the child
     * that actually sits in this layout.
     */
    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    /**
     * mMode is the configured mode. mCurrentMode is the end that the present or last pull uses;
     * BOTH is resolved to a single end, either by the first pull or by updateUIForMode.
     */
    private Mode mMode = Mode.getDefault();
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private AnimationStyle mLoadingAnimationStyle = AnimationStyle.getDefault();

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnUpPxListener mOnUpPxListener;
    private OnPullHeadPercentListener mPullHeadPercentListener;

    private float mFriction = DEFAULT_FRICTION;
    /**
     * A move must go farther than this along the pull axis before onInterceptTouchEvent takes the
     * gesture.
     */
    private int mTouchSlop;
    private float mLastMotionX, mLastMotionY;
    /**
     * pullEvent measures the offset as initial minus last position. So the initial values must be
     * recorded on ACTION_DOWN before any move is handled.
     */
    private float mInitialMotionX, mInitialMotionY;
    private boolean mIsBeingDragged = false;
    private boolean mHeaderHidden = false;
    /**
     * When false, every touch during a refresh is consumed, so the child cannot scroll.
     */
    private boolean mScrollingWhileRefreshingEnabled = false;
    /**
     * Only one animation runs at a time: smoothScrollTo stops the previous runnable before posting
     * a new one.
     */
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
    private View[] mScaleViews;
    /**
     * The base heights are captured lazily on the first scaleViews call. They are cleared whenever
     * the scale views are replaced, so the new views get measured.
     */
    private int[] mScaleBaseHeights;
    /** The pulled distance the scale views show now. */
    private int mScaleOffset;

    /**
     * Each constructor ends in init, which calls the subclass's createRefreshableView and
     * getPullToRefreshScrollDirection. These run while the superclass is still being constructed,
     * so those implementations must not rely on the subclass's own instance fields.
     */
    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        // The mode is set before init. With null attrs, init keeps this mode instead of reading
        // one from XML.
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    // ---- what subclasses give ----

    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * Called once, from init, with the same attrs the layout was built with.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * The subclass reports whether the content is at its start right now. Both ACTION_DOWN
     * handling and interception depend on it.
     */
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    // ---- public API ----

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    /**
     * The header and footer are re-laid only when the mode actually changes; updateUIForMode also
     * resets mCurrentMode.
     */
    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /**
     * Setting this listener clears any OnRefreshListener2. loadMore and callRefreshListener check
     * this field first.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** The single-callback refresh listener, or null when none (or a two-way listener) is set. */
    public final OnRefreshListener<T> getmOnRefreshListener() {
        return mOnRefreshListener;
    }

    /** Stops pulling (the mode becomes DISABLED) until {@link #able()}. */
    public void disable() {
        // The guard keeps a second disable() from overwriting the saved mode with DISABLED.
        if (mMode != Mode.DISABLED) {
            mModeBeforeDisable = mMode;
            setMode(Mode.DISABLED);
        }
    }

    /** Gives back the mode that {@link #disable()} took away. */
    public void able() {
        // Does nothing unless the mode was saved by disable(). A caller's own setMode(DISABLED)
        // leaves nothing to restore.
        if (mMode == Mode.DISABLED && mModeBeforeDisable != null) {
            setMode(mModeBeforeDisable);
            mModeBeforeDisable = null;
        }
    }

    private Mode mModeBeforeDisable;

    public void setmOnUpPxListener(OnUpPxListener listener) {
        mOnUpPxListener = listener;
    }

    public void setPullHeadPercentListener(OnPullHeadPercentListener listener) {
        mPullHeadPercentListener = listener;
    }

    /** How much harder than the finger the content moves: the pulled distance is divided by it. */
    public void setFrition(float friction) {
        // A zero or negative friction is ignored. Zero would divide by zero in the pull maths, and
        // a negative value would flip the pull direction.
        if (friction > 0) {
            mFriction = friction;
        }
    }

    /** Keeps the pull working but hides the header's image and progress. */
    public void hideHeaderLayoutHide() {
        // The flag is kept so that updateUIForMode hides the header again each time it re-adds it.
        mHeaderHidden = true;
        if (mHeaderLayout != null) {
            mHeaderLayout.hideAllViews();
        }
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            // Does nothing when already refreshing. The header end is chosen if the mode shows a
            // header, or if the mode is DISABLED. Otherwise (PULL_FROM_END or MANUAL_REFRESH_ONLY)
            // the footer end is chosen.
            mCurrentMode = mMode.showHeaderLoadingLayout() || mMode == Mode.DISABLED ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            // With doScroll false, the loading layout shows refreshing but the layout does not
            // scroll and the listener is not called (see setState).
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /** Ends a refresh or a load: the layout scrolls back and shows its content. */
    public final void onRefreshComplete() {
        // Runs whenever the state is not RESET, so it also ends a pull left in PULL_TO_REFRESH or
        // RELEASE_TO_REFRESH. RESET animates the offset back to 0.
        if (isRefreshing() || mState != State.RESET) {
            setState(State.RESET, true);
        }
    }

    /** Same as {@link #onRefreshComplete()}. */
    public final void refreshComplete() {
        onRefreshComplete();
    }

    public LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    public final int getHeaderSize() {
        // This content size is the threshold that pullEvent compares the pull against to pick
        // PULL_TO_REFRESH or RELEASE_TO_REFRESH.
        return mHeaderLayout == null ? 0 : mHeaderLayout.getContentSize();
    }

    public final int getFooterSize() {
        return mFooterLayout == null ? 0 : mFooterLayout.getContentSize();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Views declared inside the layout in XML go into the refreshable view when it can hold them.
        if (mRefreshableView instanceof ViewGroup && child != mRefreshableViewWrapper && mRefreshableViewWrapper != null
                && child != mHeaderLayout && child != mFooterLayout) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    // ---- for subclasses ----

    /** Called when the user starts a refresh, before the listener; subclasses may react. */
    protected void onRefreshing(boolean doScroll) {
        // With BOTH, the header and the footer are each told to show refreshing. The scroll then
        // holds open only the end named by mCurrentMode: negative for the header, positive for the
        // footer.
        if (mMode.showHeaderLoadingLayout() && mHeaderLayout != null) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout() && mFooterLayout != null) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                smoothScrollTo(getFooterSize());
            } else {
                smoothScrollTo(-getHeaderSize());
            }
        }
    }

    protected void onReset() {
        // Clears the drag flag and the static pull timestamp, then animates back to offset 0. The
        // animation starts from the scale offset when scale views are in use.
        mIsBeingDragged = false;
        mLastRefreshTime = 0;
        if (mHeaderLayout != null) {
            mHeaderLayout.reset();
        }
        if (mFooterLayout != null) {
            mFooterLayout.reset();
        }
        smoothScrollTo(0);
    }

    protected void onPullToRefresh() {
        if (mCurrentMode == Mode.PULL_FROM_END) {
            if (mFooterLayout != null) {
                mFooterLayout.pullToRefresh();
            }
        } else if (mHeaderLayout != null) {
            mHeaderLayout.pullToRefresh();
        }
    }

    protected void onReleaseToRefresh() {
        if (mCurrentMode == Mode.PULL_FROM_END) {
            if (mFooterLayout != null) {
                mFooterLayout.releaseToRefresh();
            }
        } else if (mHeaderLayout != null) {
            mHeaderLayout.releaseToRefresh();
        }
    }

    /** Asks the listener for more without a pull (the list reached its end). */
    protected final void loadMore() {
        // Unlike callRefreshListener, this always asks for the end (load more), whatever
        // mCurrentMode is.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onLoadMore(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /** Calls the listener for the current pull: refresh from the start, load more from the end. */
    protected void callRefreshListener() {
        if (mOnRefreshListener != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener.onLoadMore(this);
            } else {
                mOnRefreshListener.onRefresh(this);
            }
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * Pulling from the start grows these views (a header picture and its frame) by the pulled
     * distance instead of moving the content; they shrink back on release.
     */
    public void setScaleImageParents(ViewGroup parent, View image) {
        // The frame comes first and the image second. Clearing the base heights forces them to be
        // measured again on the next scale.
        mScaleViews = image == null ? new View[]{parent} : new View[]{parent, image};
        mScaleBaseHeights = null;
    }

    /** As {@link #setScaleImageParents(ViewGroup, View)}; the image may lie outside the content. */
    public void setScaleImageParents(ViewGroup parent, View image, boolean imageOutsideContent) {
        setScaleImageParents(parent, image);
    }

    public void setScaleImageParent(ViewGroup parent) {
        setScaleImageParents(parent, null);
    }

    /** Grows the scale views by the pulled distance; false when there are none. */
    private boolean scaleViews(int offset) {
        // Returning false makes setHeaderScroll scroll the content instead. Pulls from the end
        // never scale.
        if (mScaleViews == null || mCurrentMode == Mode.PULL_FROM_END) {
            return false;
        }
        // The heights are read at the first scale step of a pull. This assumes the views are
        // already laid out; a view whose height is 0 here is skipped below.
        if (mScaleBaseHeights == null) {
            mScaleBaseHeights = new int[mScaleViews.length];
            for (int i = 0; i < mScaleViews.length; i++) {
                mScaleBaseHeights[i] = mScaleViews[i].getHeight();
            }
        }
        // Kept because scaling leaves getScrollY at 0. smoothScrollTo reads this value to animate
        // the views back from their grown size.
        mScaleOffset = offset;
        for (int i = 0; i < mScaleViews.length; i++) {
            ViewGroup.LayoutParams lp = mScaleViews[i].getLayoutParams();
            if (lp != null && mScaleBaseHeights[i] > 0) {
                // Only pulls from the start grow the views. For example, a base height of 300 and
                // an offset of -80 give 380; any positive offset gives the base height.
                lp.height = mScaleBaseHeights[i] + Math.max(0, -offset);
                mScaleViews[i].setLayoutParams(lp);
            }
        }
        return true;
    }

    /**
     * params[0] is the doScroll flag. When it is absent, it counts as true.
     */
    protected final void setState(State state, boolean... params) {
        mState = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length == 0 || params[0]);
                // REFRESHING always calls the listener. MANUAL_REFRESHING calls it only when
                // doScroll is true or not given; for example, setRefreshing(false) shows the
                // loading layout silently.
                if (state == State.REFRESHING || params.length == 0 || params[0]) {
                    callRefreshListener();
                }
                break;
            default:
                break;
        }
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    // ---- touch ----

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        // The gesture ends: the drag is dropped and this layout does not take the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later event except a new down is stolen from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Moves are taken while refreshing, unless scrolling during a refresh is allowed,
                // so the child does not scroll under the loading layout.
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff, absDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - mLastMotionX;
                        oppositeDiff = y - mLastMotionY;
                    } else {
                        diff = y - mLastMotionY;
                        oppositeDiff = x - mLastMotionX;
                    }
                    absDiff = Math.abs(diff);
                    // The move must pass the slop and lie more along the pull axis than across it.
                    // For example, in a vertical layout with slop 8: dy 12 and dx 5 starts a drag,
                    // but dy 12 and dx 15 does not.
                    if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
                        // A positive diff (down or right) pulls from the start, and a negative one
                        // from the end. The last position moves to this point, but the initial
                        // position stays at the down point, so the pull offset includes the slop
                        // distance.
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_START;
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_END;
                        }
                        if (mIsBeingDragged) {
                            // Stamps the static field with the time the pull began; onReset sets
                            // it back to 0.
                            mLastRefreshTime = System.currentTimeMillis();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A down flagged as touching the screen edge is refused.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The down is claimed only when a pull could start, so that later moves reach this
                // method.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the threshold with a listener set starts REFRESHING, and
                    // scrolling holds the loading layout open. Without a listener, the layout
                    // falls through to reset.
                    if (mState == State.RELEASE_TO_REFRESH && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    // A drag during a refresh (allowed by mScrollingWhileRefreshingEnabled)
                    // scrolls back to 0 on release but keeps the refreshing state.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    private void pullEvent() {
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = mInitialMotionX;
            lastMotionValue = mLastMotionX;
        } else {
            initialMotionValue = mInitialMotionY;
            lastMotionValue = mLastMotionY;
        }
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // A pull from the end keeps only a positive offset. For example, initial 500, last 300
            // and friction 2 give 100. A pull from the start keeps only a negative one: initial
            // 100 and last 400 give -150.
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / mFriction);
            itemDimension = getFooterSize();
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / mFriction);
            itemDimension = getHeaderSize();
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            // The pull as a fraction of the loading layout's size. Math.max avoids dividing by
            // zero when the size is 0.
            float scale = Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1);
            if (mCurrentMode == Mode.PULL_FROM_END) {
                if (mFooterLayout != null) {
                    mFooterLayout.onPull(scale);
                }
            } else {
                if (mHeaderLayout != null) {
                    mHeaderLayout.onPull(scale);
                }
                if (mPullHeadPercentListener != null) {
                    mPullHeadPercentListener.onPullHead(scale);
                }
            }
            // With a size of 120: an offset of -100 gives PULL_TO_REFRESH, and -130 gives
            // RELEASE_TO_REFRESH. RELEASE is entered only from PULL_TO_REFRESH, and pulling back
            // under the size returns to PULL_TO_REFRESH.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /** Moves the content by the given offset (negative: pulled from the start). */
    protected final void setHeaderScroll(int value) {
        // The offset is clamped to the same length that refreshLoadingViewsSize gives the loading
        // layouts. For example, 1600 x 900 at friction 2 gives 800, so the value is kept within
        // -800..800.
        int maximumPullScroll = Math.round(Math.max(getHeight(), getWidth()) / mFriction);
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        // The listener gets the clamped value whether the views were scaled or the content
        // scrolled.
        if (!scaleViews(value)) {
            if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                scrollTo(value, 0);
            } else {
                scrollTo(0, value);
            }
        }
        if (mOnUpPxListener != null) {
            mOnUpPxListener.onUpPx(value);
        }
    }

    protected final void smoothScrollTo(int scrollValue) {
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
        final int oldScrollValue;
        // The start value must match however the pull is shown: the scale offset for scaled start
        // pulls, otherwise the scroll position on the pull axis.
        if (mScaleViews != null && mCurrentMode != Mode.PULL_FROM_END) {
            oldScrollValue = mScaleOffset;
        } else {
            oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        }
        // No runnable is posted when the offset is already at the target.
        if (oldScrollValue != scrollValue) {
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, scrollValue);
            post(mCurrentSmoothScrollRunnable);
        }
    }

    // ---- layout ----

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            // The XML integer is used as an index into Mode.values(), so the attribute's values
            // must follow the enum's order.
            mMode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, mMode.ordinal())];
            a.recycle();
        }

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // super.addView skips this class's override, so the wrapper is not rerouted into the
        // refreshable view.
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The header uses the chosen style; the footer is always Miaojie. Only the constructor
        // that takes a style changes it from MIAOJIE before this runs.
        mHeaderLayout = mLoadingAnimationStyle.createLoadingLayout(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection(), null);
        mFooterLayout = AnimationStyle.MIAOJIE.createLoadingLayout(context, Mode.PULL_FROM_END, getPullToRefreshScrollDirection(), null);
        updateUIForMode();
    }

    /** Puts the header and footer in place for the current mode, outside the visible area. */
    protected void updateUIForMode() {
        // Returns when the header has not been built yet.
        if (mHeaderLayout == null) {
            return;
        }
        // Removing and re-adding keeps the header at index 0 and the footer last, around the
        // wrapper.
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mHeaderHidden) {
            mHeaderLayout.hideAllViews();
        }
        refreshLoadingViewsSize();
        // BOTH resolves to PULL_FROM_START until a drag picks an end.
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The loading layout sizes depend on the layout's height and width, so they are redone on
        // every size change.
        refreshLoadingViewsSize();
        // The refreshable view takes the whole layout; header and footer lie outside it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            // requestLayout is posted, not called here, so the new wrapper size is laid out after
            // the current pass.
            if (lp.width != w) {
                lp.width = w;
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        } else if (lp.height != h) {
            lp.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /** Sizes the header and footer and pads this layout so that they sit just out of sight. */
    protected final void refreshLoadingViewsSize() {
        int pLeft = getPaddingLeft(), pTop = getPaddingTop(), pRight = getPaddingRight(), pBottom = getPaddingBottom();
        // Each shown loading layout is made as long as the maximum pull, and negative padding of
        // that length pushes it just out of view. For example, with a length of 800: the header is
        // 800 tall and the top padding is -800. Padding on the other axis is kept.
        int maximumPullScroll = Math.round(Math.max(getHeight(), getWidth()) / mFriction);
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            if (mMode.showHeaderLoadingLayout()) {
                mHeaderLayout.setHeight(maximumPullScroll);
                pTop = -maximumPullScroll;
            } else {
                pTop = 0;
            }
            if (mMode.showFooterLoadingLayout()) {
                mFooterLayout.setHeight(maximumPullScroll);
                pBottom = -maximumPullScroll;
            } else {
                pBottom = 0;
            }
        } else {
            if (mMode.showHeaderLoadingLayout()) {
                mHeaderLayout.setWidth(maximumPullScroll);
                pLeft = -maximumPullScroll;
            } else {
                pLeft = 0;
            }
            if (mMode.showFooterLoadingLayout()) {
                mFooterLayout.setWidth(maximumPullScroll);
                pRight = -maximumPullScroll;
            } else {
                pRight = 0;
            }
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    /**
     * Animates the offset linearly through setHeaderScroll on either axis, despite the Y in its
     * field names.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final int mScrollFromY;
        private final int mScrollToY;
        private final long mStartTime = System.currentTimeMillis();
        private boolean mContinueRunning = true;

        SmoothScrollRunnable(int fromY, int toY) {
            mScrollFromY = fromY;
            mScrollToY = toY;
        }

        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - mStartTime;
            float fraction = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
            // For example, from -240 to 0, at 100 ms the fraction is 0.5, giving -120.
            int current = mScrollFromY + Math.round((mScrollToY - mScrollFromY) * fraction);
            setHeaderScroll(current);
            // Re-posts itself every 16 ms until it reaches the target or is stopped.
            if (mContinueRunning && current != mScrollToY) {
                postDelayed(this, 16);
            }
        }

        void stop() {
            mContinueRunning = false;
            // Clears the flag and removes any pending post, so a stopped animation never moves the
            // offset again.
            removeCallbacks(this);
        }
    }
}
