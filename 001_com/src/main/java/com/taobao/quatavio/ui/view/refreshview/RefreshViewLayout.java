/*
 * Wraps a scrollable content view in a RelativeLayout and adds a pull-down header, a pull-up
 * footer or an auto-load footer around it. The listener setters pick which indicators are active
 * and supply their views, and init, run from setContentView or getContentView, rebuilds the
 * children to suit the kind of content. dispatchTouchEvent passes each touch to
 * onRefreshViewTouchEvent, which runs the pull-down and pull-up state machines by turning finger
 * travel into a clip height on the indicator. Entering REFRESHING animates the indicator open and
 * calls the listener, and the host ends the load through the matching Complete, Failed or NoMore
 * method. isEnableLoadAndRefresh is checked before a gesture or a scroll can arm a new load, and
 * it blocks one while another load is REFRESHING.
 */
package com.taobao.quatavio.ui.view.refreshview;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.widget.BaseLoadingView;
import com.taobao.quatavio.ui.view.xlistview.IAnimationRunner;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.taobao.quatavio.utils.UIUtils;

public class RefreshViewLayout extends RelativeLayout {
    private final String TAG = RefreshViewLayout.class.getSimpleName();
    private static final int ID_CONTENT_VIEW = 10086;
    private static final int DETECT_MIN_HEIGHT = 10;
    /**
     * Monitor shared by awaitFinishInflate, which waits on it, and onFinishInflate, which notifies
     * it.
     */
    private Object mInflateLock = new Object();
    /**
     * Volatile so that a background thread in awaitFinishInflate sees the write made by
     * onFinishInflate on the main thread without holding the lock.
     */
    private volatile boolean mFinishInflate = false;

    /**
     * Set by init; the no-argument getContentView uses it to build the children lazily just once.
     */
    private boolean mIsInit;
    /**
     * The enable flags are set only by the listener setters. The pull-up and scroll setters clear
     * each other's flag, so whichever of the two was set last is the one that stays active.
     */
    private boolean mIsPullDownRefreshEnable;
    private OnPullDownRefreshListener mPullDownRefreshListener;
    private boolean mIsPullUpRefreshEnable;
    private OnPullUpRefreshListener mPullUpRefreshListener;
    private boolean mIsScrollRefreshEnable;
    private OnScrollRefreshListener mScrollRefreshListener;

    /**
     * After init, scroll-view content is replaced here by a RefreshScrollView wrapper, so this
     * holds the wrapper and not the view that was passed in.
     */
    private IRefreshView mContentView;
    /**
     * One state per mechanism. getCurrentState reads all three, and isEnableLoadAndRefresh refuses
     * a new load while any of them is REFRESHING.
     */
    public PullRefreshState mPullDownRefreshState = PullRefreshState.DONE;
    private PullRefreshState mPullUpRefreshState = PullRefreshState.DONE;
    private ScrollRefreshState mScrollRefreshState = ScrollRefreshState.DONE;

    /**
     * Indicator views supplied by the listener setters. init requires one for each enabled flag.
     */
    private BasePullRefreshView mPullDownView, mPullUpView;
    private BaseScrollRefreshView mScrollRefreshView;

    /**
     * Once a gesture is captured it keeps being routed to the pull-down machine even after the
     * content leaves the top. The start Y is a raw-pixel baseline that is adjusted for any header
     * height already showing.
     */
    private boolean mIsPullDownEventDetected;
    private int mPullDownEventStartY;

    private boolean mIsPullUpEventDetected;
    private int mPullUpEventStartY;

    /**
     * Called with true on every pull-down move event.
     */
    private IPullUpFromButtomListener mIPullUpFromButtomListener;
    /**
     * When true, entering REFRESHING does not animate the indicator to its trigger height, so the
     * clip stays where the gesture left it.
     */
    private boolean isClip;

    /**
     * No XML inflation happens on this path, so the flag starts true and awaitFinishInflate never
     * blocks.
     */
    public RefreshViewLayout(Context context) {
        super(context);
        mFinishInflate = true;
    }

    /**
     * init registers this listener on the content when scroll refresh is enabled. Reaching the
     * bottom starts a load only from DONE and only when no other load is running, so FAIL and
     * NOMORE do not retry on their own; FAIL retries through the click listener set in
     * onScrollRefreshStateChanged.
     */
    private OnScrollToBottomListener mOnScrollListener = new OnScrollToBottomListener() {
        @Override
        public void onScrollToBottom() {
            if (isEnableLoadAndRefresh() && mScrollRefreshState == ScrollRefreshState.DONE) {
                onScrollRefreshStateChanged(ScrollRefreshState.REFRESHING);
            }
        }
    };

    /**
     * Inflation constructor. mFinishInflate stays false until onFinishInflate runs, and
     * getContentView calls made from other threads wait for that.
     */
    public RefreshViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes every child and adds them back in one of three layouts, chosen by the type of the
     * content view. The listener setters must already have run, because the indicator views are
     * taken from them. Each enabled machine is then reset to DONE.
     */
    private void init() {
        mIsInit = true;
        removeAllViews();

        // List content hosts the indicators itself, as header and footer rows.
        if (mContentView instanceof IRefreshListView) {

            if (mIsPullDownRefreshEnable) {
                ((IRefreshListView) mContentView).addHeaderRefreshView(mPullDownView.getContentView());
            }

            if (mIsPullUpRefreshEnable) {
                ((IRefreshListView) mContentView).addFooterRefreshView(mPullUpView.getContentView());
            }

            // The auto-load footer goes after any pull-up footer, although the setters normally
            // leave only one of the two enabled.
            if (mIsScrollRefreshEnable) {
                ((IRefreshListView) mContentView).addFooterRefreshView(mScrollRefreshView.getContentView());
                mContentView.setOnScrollToBottomListener(mOnScrollListener);
            }
            addView((View) mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        } else if (mContentView instanceof IRefreshScrollView) {
            // Scroll content can't take header rows, so the header, the content and the footers
            // are stacked in a vertical LinearLayout inside a new RefreshScrollView.
            LinearLayout wrapperLayout = new LinearLayout(getContext());
            wrapperLayout.setOrientation(LinearLayout.VERTICAL);
            IRefreshView refreshScrollView = mContentView;
            mContentView = new RefreshScrollView(getContext());
            ((ViewGroup) mContentView).addView(wrapperLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            if (mIsPullDownRefreshEnable) {
                wrapperLayout.addView(mPullDownView.getContentView(), new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // The original scroll view sits between the header and the footers inside the wrapper.
            wrapperLayout.addView((View) refreshScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            if (mIsPullUpRefreshEnable) {
                wrapperLayout.addView(mPullUpView.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            if (mIsScrollRefreshEnable && mContentView instanceof IRefreshScrollView) {
                wrapperLayout.addView(mScrollRefreshView.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                mContentView.setOnScrollToBottomListener(mOnScrollListener);
            }
            addView((View) mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        } else {
            // Any other view is laid out with RelativeLayout rules. The header and footer are
            // siblings of the content, not scrolled with it.
            View contentView = (View) mContentView;
            // Returning true means the content's own onTouchEvent never runs. The layout still
            // sees every event through dispatchTouchEvent.
            contentView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The ids are what the BELOW and ABOVE rules refer to. These rules place the content
            // between the header at the top and the footer pinned to the parent bottom.
            contentView.setId(ID_CONTENT_VIEW);
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            if (mIsPullDownRefreshEnable) {
                View pullDownView = mPullDownView.getContentView();
                pullDownView.setId(10085);
                addView(pullDownView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                ((LayoutParams) contentView.getLayoutParams()).addRule(BELOW, 10085);
            }

            if (mIsPullUpRefreshEnable) {
                View pullUpView = mPullUpView.getContentView();
                pullUpView.setId(10087);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.addRule(ALIGN_PARENT_BOTTOM);
                addView(pullUpView, params);
                ((LayoutParams) contentView.getLayoutParams()).addRule(ABOVE, 10087);
            }

            // Auto-load needs a footer inside scrolling content, which this layout can't supply.
            if (mIsScrollRefreshEnable) {
                throw new UnsupportedOperationException("IRefreshView not support the ScrollRefresh");
            }
        }

        // Moving to DONE also refreshes the indicator text and animates the indicator to its base
        // clip height, so each indicator starts collapsed.
        if (mIsPullDownRefreshEnable) {
            onPullDownStateChanged(PullRefreshState.DONE);
        }

        if (mIsPullUpRefreshEnable) {
            onPullUpStateChanged(PullRefreshState.DONE);
        }

        if (mIsScrollRefreshEnable) {
            onScrollRefreshStateChanged(ScrollRefreshState.DONE);
        }
    }

    /**
     * Returns false while any of the three machines is REFRESHING, and true otherwise.
     */
    private boolean isEnableLoadAndRefresh() {
        if (mPullUpRefreshState == PullRefreshState.REFRESHING) {
            return false;
        }

        if (mScrollRefreshState == ScrollRefreshState.REFRESHING) {
            return false;
        }

        if (mPullDownRefreshState == PullRefreshState.REFRESHING) {
            return false;
        }

        return true;
    }

    private void onPullDownRefresh() {
        if (mIsPullDownRefreshEnable && mPullDownRefreshListener != null) {
            mPullDownRefreshListener.onPullDownRefresh();
        }
    }

    /**
     * Stores the new state before the indicator's onStateChanged runs and before any animation
     * starts. Animation frames read the stored state when they report progress.
     */
    private void onPullDownStateChanged(PullRefreshState newState) {
        if (!mIsPullDownRefreshEnable) {
            return;
        }

        PullRefreshState oldState = mPullDownRefreshState;
        mPullDownRefreshState = newState;
        mPullDownView.onStateChanged(oldState, newState);

        switch (newState) {
            case PULL_TO_REFRESH:
                break;

            case RELEASE_TO_REFRESH:
                break;

            // Holds the header fully open at its trigger height while the load runs, unless isClip
            // is set. The listener is then called.
            case REFRESHING:
                if (!isClip) {
                    runPullRefreshViewAnim(mPullDownView, mPullDownView.getTriggerHeight());
                }
                onPullDownRefresh();
                break;

            // NOMORE and DONE both collapse the header to its base clip height. Only the indicator
            // text tells them apart.
            case NOMORE:
                runPullRefreshViewAnim(mPullDownView, mPullDownView.getBaseClipHeight());
                break;
            case DONE:
                runPullRefreshViewAnim(mPullDownView, mPullDownView.getBaseClipHeight());
                break;

            default:
                break;
        }
    }

    /**
     * Drives the pull-down machine from one touch event. The states move through DONE,
     * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, according to how far the finger has
     * pulled past the base clip height.
     */
    private void onPullDownTouchEvent(MotionEvent event) {

        // The first event routed in a gesture sets the baseline. This can be a MOVE, because
        // routing starts only once the content reaches the top.
        if (!mIsPullDownEventDetected) {
            mIsPullDownEventDetected = true;
            mPullDownEventStartY = (int) event.getY();
            // Subtracts the header height already showing, scaled by the pull ratio, so the drag
            // continues from the current height. Example: clip 150, base 0, ratio 3 gives a
            // baseline of y minus 450, and the same y then yields offset 450 / 3 = 150.
            mPullDownEventStartY -= (int) ((mPullDownView.getClipHeight() - mPullDownView.getBaseClipHeight()) * mPullDownView.getPullRatio());
        }

        // On release or cancel the header settles according to the state the drag reached.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // After the user drags a REFRESHING header further, it snaps back to its trigger
                // height.
                if (mPullDownRefreshState == PullRefreshState.REFRESHING) {
                    runPullRefreshViewAnim(mPullDownView, mPullDownView.getTriggerHeight());
                } else if (mPullDownRefreshState == PullRefreshState.RELEASE_TO_REFRESH) {
                    onPullDownStateChanged(PullRefreshState.REFRESHING);
                } else if (mPullDownRefreshState == PullRefreshState.NOMORE) {
                    // Re-entering NOMORE animates the header back to its base height.
                    onPullDownStateChanged(PullRefreshState.NOMORE);
                } else if (!(mPullDownRefreshState == PullRefreshState.DONE)) {
                    onPullDownStateChanged(PullRefreshState.DONE);
                }

                // Clears the gesture so the next touch picks a new baseline and must again start
                // at the top to be routed.
                mIsPullDownEventDetected = false;
                mPullDownEventStartY = 0;
                break;
            // Stops any running clip animation on this layout so that it does not fight the
            // finger.
            case MotionEvent.ACTION_MOVE:
                clearAnimation();
                if (mIPullUpFromButtomListener != null) {
                    mIPullUpFromButtomListener.onPullDownTouchEvent(true);
                }
                // Finger travel is divided by the pull ratio. Example: 300 px down with ratio 3
                // gives an offset of 100.
                int offset = (int) ((event.getY() - mPullDownEventStartY) / mPullDownView.getPullRatio());
                // Past the maximum, the baseline moves down by the excess, so extra travel does
                // not build up and reversing the finger shrinks the header at once. With the
                // default Integer.MAX_VALUE this never applies.
                if (offset > mPullDownView.getMaxPullHeight()) {
                    mPullDownEventStartY = mPullDownEventStartY + (offset - mPullDownView.getMaxPullHeight());
                    offset = mPullDownView.getMaxPullHeight();
                }
                // The offset is then measured as a clip height that includes the base strip, which
                // is how the later comparisons and setClipHeight read it.
                if (mPullDownView.getBaseClipHeight() != 0)
                    offset = offset + mPullDownView.getBaseClipHeight();
                // The state checks below are separate ifs, not else-ifs. A transition made in one
                // block is seen by the later blocks in the same event; for example, DONE to
                // PULL_TO_REFRESH gets its clip set right away.
                if (mPullDownRefreshState == PullRefreshState.RELEASE_TO_REFRESH) {

                    mContentView.scrollToTop(false);
                    if (offset < mPullDownView.getTriggerHeight() && offset > mPullDownView.getBaseClipHeight()) {
                        onPullDownStateChanged(PullRefreshState.PULL_TO_REFRESH);
                    } else if (offset <= mPullDownView.getBaseClipHeight()) {
                        onPullDownStateChanged(PullRefreshState.DONE);
                    }
                }
                // Content is pinned to the top while dragging so that the list does not scroll
                // under the header.
                if (mPullDownRefreshState == PullRefreshState.PULL_TO_REFRESH) {

                    mContentView.scrollToTop(false);

                    // The trigger height arms release only when no load is running. Otherwise the
                    // state stays PULL_TO_REFRESH.
                    if (offset >= mPullDownView.getTriggerHeight() && isEnableLoadAndRefresh()) {
                        onPullDownStateChanged(PullRefreshState.RELEASE_TO_REFRESH);
                    } else if (offset <= mPullDownView.getBaseClipHeight()) {
                        // Dropping back to the base height ends the gesture early. Reporting the
                        // base height lets the indicator redraw collapsed, and clearing detection
                        // makes the next event need the top again.
                        onPullDownStateChanged(PullRefreshState.DONE);
                        mPullDownView.onPull(mPullDownRefreshState, mPullDownView.getBaseClipHeight());
                        mIsPullDownEventDetected = false;
                        return;
                    }
                }
                if (mPullDownRefreshState == PullRefreshState.DONE) {
                    // Dead zone of 10 times the value from UIUtils.getDensity above the base
                    // height, so small drags still scroll the content. Example: a value of 2 with
                    // base 0 means the offset must exceed 20.
                    if (offset > (UIUtils.getDensity(getContext()) * 10 + mPullDownView.getBaseClipHeight())) {
                        onPullDownStateChanged(PullRefreshState.PULL_TO_REFRESH);
                    }
                }
                // In NOMORE a drag can still open the header, but it never becomes
                // PULL_TO_REFRESH, so release only collapses it again.
                if (mPullDownRefreshState == PullRefreshState.NOMORE && offset > mPullDownView.getBaseClipHeight()) {
                    mContentView.scrollToTop(false);
                }
                // DONE sets no clip, so the header stays collapsed inside the dead zone.
                if (mPullDownRefreshState == PullRefreshState.RELEASE_TO_REFRESH
                        || mPullDownRefreshState == PullRefreshState.PULL_TO_REFRESH
                        || mPullDownRefreshState == PullRefreshState.NOMORE) {

                    mPullDownView.setClipHeight(offset);
                    mPullDownView.onPull(mPullDownRefreshState, mPullDownView.getProgress());
                } else if (mPullDownRefreshState == PullRefreshState.REFRESHING) {
                    mPullDownView.setClipHeight(Math.max(offset, mPullDownView.getTriggerHeight()));
                    mPullDownView.onPull(mPullDownRefreshState, mPullDownView.getProgress());
                    if (offset < mPullDownView.getTriggerHeight()) {
                        mIsPullDownEventDetected = false;
                        return;
                    }
                    mContentView.scrollToTop(false);
                }
                break;
        }
    }

    /**
     * Receives the pull-down move notifications described at mIPullUpFromButtomListener.
     */
    public interface IPullUpFromButtomListener {
        void onPullDownTouchEvent(boolean up);
    }

    private void onPullUpRefresh() {
        if (mIsPullUpRefreshEnable && mPullUpRefreshListener != null) {
            mPullUpRefreshListener.onPullUpRefresh();
        }
    }

    /**
     * Mirrors onPullDownStateChanged for the footer. In addition, RELEASE_TO_REFRESH moves
     * straight on to REFRESHING when the footer view asks for immediate refresh, so loading starts
     * without the finger being lifted.
     */
    private void onPullUpStateChanged(PullRefreshState newState) {

        if (!mIsPullUpRefreshEnable) {
            return;
        }

        PullRefreshState oldState = mPullUpRefreshState;
        mPullUpRefreshState = newState;
        mPullUpView.onStateChanged(oldState, newState);

        switch (newState) {
            case PULL_TO_REFRESH:
                break;

            case RELEASE_TO_REFRESH:
                if (mPullUpView.isRefreshImmediate()) {
                    onPullUpStateChanged(PullRefreshState.REFRESHING);
                }
                break;

            case REFRESHING:
                if (!isClip) {
                    runPullRefreshViewAnim(mPullUpView, mPullUpView.getTriggerHeight());
                }
                onPullUpRefresh();
                break;
            case NOMORE:
                runPullRefreshViewAnim(mPullUpView, mPullUpView.getBaseClipHeight());
                break;
            case DONE:
                runPullRefreshViewAnim(mPullUpView, mPullUpView.getBaseClipHeight());
                break;

            default:
                break;
        }
    }

    /**
     * Mirror of onPullDownTouchEvent for an upward drag at the bottom. The signs are flipped so
     * that upward finger travel gives a positive offset.
     */
    private void onPullUpTouchEvent(MotionEvent event) {
        if (!mIsPullUpEventDetected) {
            mIsPullUpEventDetected = true;
            mPullUpEventStartY = (int) event.getY();
            // Adding the scaled footer height already showing works like the pull-down
            // subtraction: the baseline sits below the finger, so the current height is kept.
            mPullUpEventStartY += (int) ((mPullUpView.getClipHeight() - mPullUpView.getBaseClipHeight()) * mPullUpView.getPullRatio());
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mPullUpRefreshState == PullRefreshState.REFRESHING) {
                    runPullRefreshViewAnim(mPullUpView, mPullUpView.getTriggerHeight());
                } else if (mPullUpRefreshState == PullRefreshState.RELEASE_TO_REFRESH) {
                    onPullUpStateChanged(PullRefreshState.REFRESHING);
                } else if (mPullUpRefreshState == PullRefreshState.NOMORE) {
                    onPullUpStateChanged(PullRefreshState.NOMORE);
                } else if (!(mPullUpRefreshState == PullRefreshState.DONE)) {
                    onPullUpStateChanged(PullRefreshState.DONE);
                }

                mIsPullUpEventDetected = false;
                mPullUpEventStartY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                clearAnimation();
                // Upward travel makes y minus the baseline negative, and negating it gives a
                // positive offset. Example: 300 px up with ratio 3 gives an offset of 100.
                int offset = -(int) ((event.getY() - mPullUpEventStartY) / mPullUpView.getPullRatio());
                // The baseline moves up by the excess, which mirrors the pull-down cap.
                if (offset > mPullUpView.getMaxPullHeight()) {
                    mPullUpEventStartY = mPullUpEventStartY - (offset - mPullUpView.getMaxPullHeight());
                    offset = mPullUpView.getMaxPullHeight();
                }
                // As with the header, the offset is turned into a clip height by adding the base
                // strip.
                if (mPullUpView.getBaseClipHeight() != 0)
                    offset = offset + mPullUpView.getBaseClipHeight();
                if (mPullUpRefreshState == PullRefreshState.RELEASE_TO_REFRESH) {

                    mContentView.scrollToBottom(false);

                    if (offset < mPullUpView.getTriggerHeight() && offset > mPullUpView.getBaseClipHeight()) {
                        onPullUpStateChanged(PullRefreshState.PULL_TO_REFRESH);
                    } else if (offset <= mPullUpView.getBaseClipHeight()) {
                        onPullUpStateChanged(PullRefreshState.DONE);
                    }
                }
                if (mPullUpRefreshState == PullRefreshState.PULL_TO_REFRESH) {

                    mContentView.scrollToBottom(false);

                    // The trigger height arms release only when nothing else is loading. With
                    // immediate refresh, this arming starts the load at once.
                    if (offset >= mPullUpView.getTriggerHeight() && isEnableLoadAndRefresh()) {
                        onPullUpStateChanged(PullRefreshState.RELEASE_TO_REFRESH);
                    } else if (offset <= mPullUpView.getBaseClipHeight()) {
                        onPullUpStateChanged(PullRefreshState.DONE);
                        mPullUpView.onPull(mPullUpRefreshState, mPullUpView.getBaseClipHeight());
                        mIsPullUpEventDetected = false;
                        return;
                    }
                }

                // The same dead zone as pull-down, measured from the footer's base height.
                if (mPullUpRefreshState == PullRefreshState.DONE) {
                    if (offset > (mPullUpView.getBaseClipHeight() + UIUtils.getDensity(getContext()) * 10)) {
                        onPullUpStateChanged(PullRefreshState.PULL_TO_REFRESH);
                    }
                }

                if (mPullUpRefreshState == PullRefreshState.NOMORE && offset > mPullUpView.getBaseClipHeight()) {
                    mContentView.scrollToBottom(false);
                }

                // Applies the clip for the dragging states. While REFRESHING the footer stays at
                // least at its trigger height, and detection is dropped once the finger goes back
                // below it.
                if (mPullUpRefreshState == PullRefreshState.RELEASE_TO_REFRESH
                        || mPullUpRefreshState == PullRefreshState.PULL_TO_REFRESH
                        || mPullUpRefreshState == PullRefreshState.NOMORE) {

                    mPullUpView.setClipHeight(offset);
                    mPullUpView.onPull(mPullUpRefreshState, mPullUpView.getProgress());

                } else if (mPullUpRefreshState == PullRefreshState.REFRESHING) {
                    mPullUpView.setClipHeight(Math.max(offset, mPullUpView.getTriggerHeight()));
                    mPullUpView.onPull(mPullUpRefreshState, mPullUpView.getProgress());
                    if (offset < mPullUpView.getTriggerHeight()) {
                        mIsPullUpEventDetected = false;
                        return;
                    }
                    mContentView.scrollToBottom(false);
                }
                break;
        }
    }

    /**
     * Routes an event to a machine while that machine is enabled and either already owns the
     * gesture or the content is at its edge. When the content is at both top and bottom, one event
     * feeds both machines. Clearing the indicator animation first keeps a settle animation from
     * overwriting the drag.
     */
    private void onRefreshViewTouchEvent(MotionEvent event) {
        if (mIsPullDownRefreshEnable && (mIsPullDownEventDetected || mContentView.isReachTheTop())) {
            mPullDownView.getContentView().clearAnimation();
            onPullDownTouchEvent(event);
        }
        if (mIsPullUpRefreshEnable && (mIsPullUpEventDetected || mContentView.isReachTheBottom())) {
            mPullUpView.getContentView().clearAnimation();
            onPullUpTouchEvent(event);
        }
    }

    private void onScrollRefresh() {
        if (mIsScrollRefreshEnable && mScrollRefreshListener != null) {
            mScrollRefreshListener.onScrollRefresh();
        }
    }

    /**
     * Updates the auto-load footer. Only FAIL leaves a click listener on the footer, and tapping
     * it re-enters REFRESHING and calls the listener again. Every other state removes the
     * listener.
     */
    private void onScrollRefreshStateChanged(ScrollRefreshState newState) {

        if (!mIsScrollRefreshEnable) {
            return;
        }

        ScrollRefreshState oldState = mScrollRefreshState;
        mScrollRefreshState = newState;
        mScrollRefreshView.onStateChanged(oldState, newState);

        switch (newState) {
            case REFRESHING:
                mScrollRefreshView.getContentView().setOnClickListener(null);
                onScrollRefresh();
                break;

            case DONE:
                mScrollRefreshView.getContentView().setOnClickListener(null);
                break;

            case FAIL:
                mScrollRefreshView.getContentView().setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void onSingleClick(View v) {
                        onScrollRefreshStateChanged(ScrollRefreshState.REFRESHING);
                    }
                });
                break;

            case NOMORE:
                mScrollRefreshView.getContentView().setOnClickListener(null);
                break;

            default:
                break;
        }
    }

    /**
     * Each call builds a new animation that starts from the clip height at that moment.
     */
    private void runPullRefreshViewAnim(BasePullRefreshView view, int targetHeight) {
        final int duration = view.getPullAnimDuration();
        new PullRefreshAnimation(view, targetHeight, duration).startAnimation();
    }

    /**
     * Moves an indicator's clip height from its value at construction to a target, with
     * deceleration. Each frame reports progress using the state of whichever machine owns the
     * view.
     */
    private class PullRefreshAnimation extends IAnimationRunner.AnimationRunner {
        private BasePullRefreshView mTargetView;
        private int mStart;
        private int mOffSet;

        public PullRefreshAnimation(BasePullRefreshView view, int to, int duration) {
            super(view.mContentView, duration);
            mTargetView = view;
            mStart = mTargetView.getClipHeight();
            mOffSet = to - mStart;
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        public void onAnimationFinished() {
        }

        @Override
        public void applyTransformation(float interpolatedTime) {
            // With nothing to move, the frames do nothing, so no progress is reported.
            if (mOffSet == 0) {
                return;
            }

            // Example: start 0, target 120, interpolated time 0.5 gives a clip of 60.
            mTargetView.setClipHeight((int) (mStart + (mOffSet * interpolatedTime)));

            // The reported state is read at frame time, so a state change during the animation
            // shows up at once.
            if (mTargetView == mPullDownView) {
                mTargetView.onPull(mPullDownRefreshState, mTargetView.getProgress());
            } else if (mTargetView == mPullUpView) {
                mTargetView.onPull(mPullUpRefreshState, mTargetView.getProgress());
            }
        }
    }

    /**
     * Header that hides itself with a negative top padding. The clip height is the top padding
     * plus the measured height, so a padding of minus the height shows nothing and a padding of 0
     * shows it all. Example: height 120 and clip 50 give a padding of -70.
     */
    private static final class DefaultPullDownRefreshView extends BasePullRefreshView {
        private RotateAnimation mArrowAnimation;
        private RotateAnimation mArrowReverseAnimation;

        private TextView mStateTips;
        private TextView mLastUpdatedTime;
        private ImageView mHintArrow;
        private BaseLoadingView mProgressBar;

        @Override
        protected int getClipHeight() {
            return getContentView().getPaddingTop() + getContentHeight();
        }

        @Override
        protected View getPullRefreshView() {
            // Inflates without a parent, then measures so the height is known before the view is
            // attached.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_refresh_pull_head, null);

            mHintArrow = (ImageView) view.findViewById(R.id.head_arrow);
            mProgressBar = (BaseLoadingView) view.findViewById(R.id.head_progressBar);
            mProgressBar.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
            mStateTips = (TextView) view.findViewById(R.id.head_tips);
            mLastUpdatedTime = (TextView) view.findViewById(R.id.head_lastupdate);

            UIUtils.measureView(view);
            mContentViewHeight = view.getMeasuredHeight();

            // Starts collapsed to the base clip height.
            view.setPadding(0, -(getContentHeight() - getBaseClipHeight()), 0, 0);
            view.invalidate();

            // The arrow flips to -180 degrees and back in 200 ms. fillAfter keeps the rotated
            // position after the animation ends.
            mArrowAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mArrowAnimation.setInterpolator(new LinearInterpolator());
            mArrowAnimation.setDuration(200);
            mArrowAnimation.setFillAfter(true);

            mArrowReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mArrowReverseAnimation.setInterpolator(new LinearInterpolator());
            mArrowReverseAnimation.setDuration(200);
            mArrowReverseAnimation.setFillAfter(true);

            return view;
        }

        /**
         * Sets the arrow, spinner and tip text for the new state. The arrow flips when the header
         * arms and flips back when the drag falls back from RELEASE_TO_REFRESH. The last-update
         * text is refreshed only when a pull starts from DONE.
         */
        @Override
        protected void onStateChanged(PullRefreshState oldState, PullRefreshState newState) {
            switch (newState) {
                case PULL_TO_REFRESH:
                    mHintArrow.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mStateTips.setVisibility(View.VISIBLE);
                    mHintArrow.clearAnimation();
                    if (oldState == PullRefreshState.RELEASE_TO_REFRESH) {
                        mHintArrow.clearAnimation();
                        mHintArrow.startAnimation(mArrowReverseAnimation);
                    } else if (oldState == PullRefreshState.DONE) {

                        mLastUpdatedTime.setText("最后更新:" + UIUtils.countLastRefreshHintText(getLastUpdateTime()));
                    }
                    mStateTips.setText("下拉刷新...");

                    break;

                case RELEASE_TO_REFRESH:
                    mHintArrow.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mStateTips.setVisibility(View.VISIBLE);
                    mHintArrow.clearAnimation();
                    mHintArrow.startAnimation(mArrowAnimation);
                    mStateTips.setText("松手刷新");

                    break;

                case REFRESHING:

                    mProgressBar.setVisibility(View.VISIBLE);
                    mHintArrow.clearAnimation();
                    mHintArrow.setVisibility(View.GONE);
                    mStateTips.setText("正在刷新");
                    break;

                case NOMORE:

                    mProgressBar.setVisibility(View.GONE);
                    mHintArrow.setVisibility(View.GONE);
                    mLastUpdatedTime.setVisibility(View.GONE);
                    mStateTips.setText("下拉更新");

                    break;

                // DONE restores the arrow image, hides the arrow and shows the last-update time.
                // NOMORE hides that time.
                case DONE:

                    mProgressBar.setVisibility(View.GONE);
                    mHintArrow.clearAnimation();
                    mHintArrow.setImageResource(R.drawable.home_refresh_arrow);
                    mHintArrow.setVisibility(View.GONE);
                    mStateTips.setText("");
                    mLastUpdatedTime.setVisibility(View.VISIBLE);
                    mLastUpdatedTime.setText("更新时间" + UIUtils.countLastRefreshHintText(getLastUpdateTime()));

                    break;

                default:
                    break;
            }
        }

        @Override
        protected final void setClipHeight(int clipHeight) {
            // The inverse of getClipHeight. Example: height 120 and clip 120 give a padding of 0,
            // so the header is fully shown.
            final int paddingTop = clipHeight - getContentHeight();
            getContentView().setPadding(0, paddingTop, 0, 0);
        }

        public DefaultPullDownRefreshView(Context context) {
            super(context);
        }
    }

    /**
     * Footer that works like the default header but hides through its bottom padding. It is
     * measured the same way, and its clip height is the bottom padding plus the measured height.
     */
    private static final class DefaultPullUpRefreshView extends BasePullRefreshView {
        private RotateAnimation mArrowAnimation;
        private RotateAnimation mArrowReverseAnimation;

        private TextView mStateTips;
        private ImageView mHintArrow;
        private BaseLoadingView mProgressBar;

        private boolean mRefreshImmediate = false;
        private long mLastUpdateTime = System.currentTimeMillis();

        @Override
        protected int getClipHeight() {
            return getContentView().getPaddingBottom() + getContentHeight();
        }

        @Override
        protected View getPullRefreshView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_refresh_pull_foot, null);

            mHintArrow = (ImageView) view.findViewById(R.id.foot_arrow);
            mProgressBar = (BaseLoadingView) view.findViewById(R.id.foot_progressBar);
            mProgressBar.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
            mStateTips = (TextView) view.findViewById(R.id.foot_tips);
            UIUtils.measureView(view);
            mContentViewHeight = view.getMeasuredHeight();

            // Starts collapsed to the base clip height by pulling the bottom edge up.
            view.setPadding(0, 0, 0, -(getContentHeight() - getBaseClipHeight()));
            view.invalidate();

            mArrowAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mArrowAnimation.setInterpolator(new LinearInterpolator());
            mArrowAnimation.setDuration(250);
            mArrowAnimation.setFillAfter(true);

            mArrowReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mArrowReverseAnimation.setInterpolator(new LinearInterpolator());
            mArrowReverseAnimation.setDuration(200);
            mArrowReverseAnimation.setFillAfter(true);

            return view;
        }

        /**
         * Unlike the header, DONE keeps the arrow and the load-more tip visible, so the footer
         * invites the next pull. NOMORE hides the arrow and shows the no-more tip.
         */
        @Override
        protected void onStateChanged(PullRefreshState oldState, PullRefreshState newState) {
            switch (newState) {
                case PULL_TO_REFRESH:
                    mProgressBar.setVisibility(View.GONE);
                    mStateTips.setVisibility(View.VISIBLE);
                    mHintArrow.clearAnimation();
                    mHintArrow.setVisibility(View.VISIBLE);
                    if (oldState == PullRefreshState.RELEASE_TO_REFRESH) {
                        mHintArrow.clearAnimation();
                        mHintArrow.startAnimation(mArrowReverseAnimation);
                    }
                    mStateTips.setText("加载更多");

                    break;

                case RELEASE_TO_REFRESH:
                    mHintArrow.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mStateTips.setVisibility(View.VISIBLE);
                    mHintArrow.clearAnimation();
                    mHintArrow.startAnimation(mArrowAnimation);
                    mStateTips.setText("松手加载");

                    break;

                case REFRESHING:
                    mProgressBar.setVisibility(View.VISIBLE);
                    mHintArrow.clearAnimation();
                    mHintArrow.setVisibility(View.GONE);
                    mStateTips.setText("正在加载");

                    break;

                case NOMORE:

                    mProgressBar.setVisibility(View.GONE);
                    mHintArrow.setVisibility(View.GONE);
                    mStateTips.setVisibility(View.VISIBLE);
                    mStateTips.setText("没有更多了");
                    break;

                case DONE:
                    mProgressBar.setVisibility(View.GONE);
                    mHintArrow.clearAnimation();
                    mHintArrow.setImageResource(R.drawable.home_refresh_arrow);
                    mHintArrow.setVisibility(View.VISIBLE);
                    mStateTips.setVisibility(View.VISIBLE);
                    mStateTips.setText("加载更多");
                    break;

                default:
                    break;
            }
        }

        @Override
        protected final void setClipHeight(int clipHeight) {
            final int paddingBottom = clipHeight - getContentHeight();
            getContentView().setPadding(0, 0, 0, paddingBottom);
        }

        public DefaultPullUpRefreshView(Context context) {
            super(context);
        }
    }

    /**
     * Auto-load footer built from the pull-up layout. Its arrow is always hidden and its tip stays
     * hidden until loading starts.
     */
    private static final class DefaultScrollRefreshView extends BaseScrollRefreshView {
        private BaseLoadingView mProgressBar;
        private TextView mScrollRefreshTips;
        private static final String FAILED = "加载失败";
        private static final String LOADING = "正在加载";

        @Override
        protected View getScrollRefreshView() {

            // Unlike the pull indicators, no padding is set here, so the footer takes its full
            // measured height.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_refresh_pull_foot, null);
            ImageView arrowView = (ImageView) view.findViewById(R.id.foot_arrow);
            arrowView.setVisibility(View.GONE);
            mProgressBar = (BaseLoadingView) view.findViewById(R.id.foot_progressBar);
            mProgressBar.setLoadingMode(BaseLoadingView.LoadingMode.SMALL);
            mScrollRefreshTips = (TextView) view.findViewById(R.id.foot_tips);
            mScrollRefreshTips.setVisibility(View.GONE);

            return view;
        }

        /**
         * DONE hides the spinner and tip, and NOMORE and FAIL show a tip. DONE and NOMORE both
         * reset the padding to zero.
         */
        @Override
        protected void onStateChanged(ScrollRefreshState oldState, ScrollRefreshState newState) {
            switch (newState) {
                case REFRESHING:

                    mProgressBar.setVisibility(View.VISIBLE);
                    mScrollRefreshTips.setVisibility(View.VISIBLE);
                    mScrollRefreshTips.setText(LOADING);
                    break;

                case DONE:
                    mProgressBar.setVisibility(View.GONE);
                    mScrollRefreshTips.setVisibility(View.GONE);
                    mScrollRefreshTips.setText(LOADING);
                    getContentView().setPadding(0, 0, 0, 0);
                    break;

                case FAIL:
                    mProgressBar.setVisibility(View.GONE);
                    mScrollRefreshTips.setVisibility(View.VISIBLE);
                    mScrollRefreshTips.setText(FAILED);
                    break;

                case NOMORE:
                    mProgressBar.setVisibility(View.GONE);
                    getContentView().setPadding(0, 0, 0, 0);
                    mScrollRefreshTips.setVisibility(View.VISIBLE);
                    mScrollRefreshTips.setText("亲，没有更多了");
                    break;

                default:
                    break;
            }

        }

        public DefaultScrollRefreshView(Context context) {
            super(context);
        }
    }

    /**
     * When several machines are REFRESHING, the order of checks decides which one is reported:
     * pull-down first, then pull-up, then scroll.
     */
    public RefreshViewState getCurrentState() {
        if (mPullDownRefreshState == PullRefreshState.REFRESHING) {
            return RefreshViewState.WAITING_PULL_DOWN_REFRESH_RESULT;
        } else if (mPullUpRefreshState == PullRefreshState.REFRESHING) {
            return RefreshViewState.WAITING_PULL_UP_REFRESH_RESULT;
        } else if (mScrollRefreshState == ScrollRefreshState.REFRESHING) {
            return RefreshViewState.WAITING_SCROLLREFRESH_RESULT;
        }
        return RefreshViewState.NORMAL;
    }

    /**
     * Does nothing unless no load is running. It smooth-scrolls to the top, then enters
     * REFRESHING, which opens the header and calls the listener. If pull-down is disabled, the
     * state change returns early and only the scroll happens.
     */
    public void forcePullDownRefresh() {

        if (getCurrentState() != RefreshViewState.NORMAL) {
            return;
        }

        // The content scroll is started before the state change.
        mContentView.scrollToTop(true);
        onPullDownStateChanged(PullRefreshState.REFRESHING);
    }

    /**
     * Pull-up version of forcePullDownRefresh: it scrolls to the bottom, then opens the footer and
     * calls the listener.
     */
    public void forcePullUpRefresh() {

        if (getCurrentState() != RefreshViewState.NORMAL) {
            return;
        }

        mContentView.scrollToBottom(true);
        onPullUpStateChanged(PullRefreshState.REFRESHING);
    }

    /**
     * The default indicators are built from this layout's context, which BasePullRefreshView casts
     * to Activity, so the layout must live in an Activity.
     */
    public void setPullDownRefreshListener(OnPullDownRefreshListener listener) {
        setPullDownRefreshListener(listener, new DefaultPullDownRefreshView(getContext()));
    }

    public void setPullUpRefreshListener(OnPullUpRefreshListener listener) {
        setPullUpRefreshListener(listener, new DefaultPullUpRefreshView(getContext()));
    }

    public void setScrollRefreshListener(OnScrollRefreshListener listener) {
        setScrollRefreshListener(listener, new DefaultScrollRefreshView(getContext()));
    }

    /**
     * Waits until the layout has been inflated. The attribute-set constructor leaves mFinishInflate
     * false until onFinishInflate, so this blocks a calling thread other than the main thread until
     * it notifies. The one-argument constructor never waits. An interrupt simply continues.
     */
    private void awaitFinishInflate() {
        if (!mFinishInflate && Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (mInflateLock) {
                try {
                    while (!mFinishInflate) {
                        // The loop checks the flag again after every wake-up, so a spurious
                        // wake-up can't let the caller through early.
                        mInflateLock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Builds the content by reflection through a constructor taking a Context, then runs init. Any
     * exception returns null, including a missing constructor, a failing constructor and the
     * UnsupportedOperationException from init.
     */
    public IRefreshView getContentView(Class<? extends IRefreshView> contentViewClass) {

        awaitFinishInflate();

        try {
            // Assigned before init, because init reads mContentView to decide the layout.
            mContentView = contentViewClass.getConstructor(Context.class).newInstance(getContext());
            init();
            return mContentView;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the content found during inflation or set earlier, running init the first time. For
     * scroll-view content this is the RefreshScrollView wrapper.
     */
    public IRefreshView getContentView() {

        awaitFinishInflate();

        // Returns null when no content has been set or inflated.
        if (mContentView != null) {
            if (!this.mIsInit) {
                init();
            }
            return mContentView;
        }
        return null;
    }

    /**
     * Always runs init, even when the content was set before. init removes all current children
     * first.
     */
    public void setContentView(IRefreshView contentView) {
        mContentView = contentView;
        init();
    }

    /**
     * These setters only store configuration and change no children. It takes effect at the next
     * init.
     */
    public void setScrollRefreshListener(OnScrollRefreshListener listener, BaseScrollRefreshView refreshView) {
        mScrollRefreshListener = listener;
        mIsScrollRefreshEnable = true;
        mScrollRefreshView = refreshView;
        mScrollRefreshState = ScrollRefreshState.DONE;

        // Auto-load and pull-up footers are not used together, so this turns pull-up off.
        mIsPullUpRefreshEnable = false;
    }

    /**
     * Resets the state to DONE without touching the indicator view. init's reset then applies that
     * state to the view.
     */
    public void setPullDownRefreshListener(OnPullDownRefreshListener listener, BasePullRefreshView refreshView) {
        mPullDownRefreshListener = listener;
        mIsPullDownRefreshEnable = true;
        mPullDownView = refreshView;
        mPullDownRefreshState = PullRefreshState.DONE;
    }

    /**
     * Turns auto-load off, the mirror of setScrollRefreshListener.
     */
    public void setPullUpRefreshListener(OnPullUpRefreshListener listener, BasePullRefreshView refreshView) {
        mPullUpRefreshListener = listener;
        mIsPullUpRefreshEnable = true;
        mPullUpView = refreshView;
        mPullUpRefreshState = PullRefreshState.DONE;

        mIsScrollRefreshEnable = false;
    }

    /**
     * Completes without scrolling the content.
     */
    public void onPullDownRefreshComplete() {
        onPullDownRefreshComplete(false);
    }

    /**
     * Collapses the footer and records the completion time.
     */
    public void onPullUpRefreshComplete() {
        onPullUpStateChanged(PullRefreshState.DONE);
        mPullUpView.notifyUpdateTime(System.currentTimeMillis());
    }

    public void onScrollRefreshComplete() {
        onScrollRefreshStateChanged(ScrollRefreshState.DONE);
        mScrollRefreshView.notifyUpdateTime(System.currentTimeMillis());
    }

    /**
     * Collapses the header and records the time. It also resets auto-load to DONE, so that after a
     * full reload a FAIL or NOMORE footer clears and reaching the bottom can load again.
     */
    public void onPullDownRefreshComplete(boolean isScrollTo) {
        onPullDownStateChanged(PullRefreshState.DONE);
        mPullDownView.notifyUpdateTime(System.currentTimeMillis());
        if (isScrollTo) {
            mContentView.scrollToTop(true);
        }
        // This goes through onScrollRefreshStateChanged, which removes any retry click listener.
        if (mIsScrollRefreshEnable) {
            onScrollRefreshStateChanged(ScrollRefreshState.DONE);
        }
        if (mIsPullUpRefreshEnable) {
        }
    }

    /**
     * Collapses the header without recording a time, so the last-update text keeps the previous
     * successful time.
     */
    public void onPullDownRefreshFailed() {
        onPullDownStateChanged(PullRefreshState.DONE);
    }

    /**
     * The header collapses, but the machine stays in NOMORE. Later drags only open the header and
     * pin the content, and each release collapses it again, until a Complete or Failed call
     * returns it to DONE.
     */
    public void onPullDownRefreshNoMore() {
        onPullDownStateChanged(PullRefreshState.NOMORE);
    }

    public void onPullUpRefreshFailed() {
        onPullUpStateChanged(PullRefreshState.DONE);
    }

    public void onPullUpRefreshNoMore() {
        onPullUpStateChanged(PullRefreshState.NOMORE);
    }

    /**
     * Shows the failure tip and turns the footer into a tap-to-retry button.
     */
    public void onScrollRefreshFail() {
        onScrollRefreshStateChanged(ScrollRefreshState.FAIL);
    }

    public void onScrollRefreshNoMore() {
        onScrollRefreshStateChanged(ScrollRefreshState.NOMORE);
    }

    /**
     * What the layout needs from content. The edge checks decide when gestures are routed, scroll
     * calls with false pin the content during a drag, and the listener drives auto-load.
     */
    public static interface IRefreshView {
        public void setOnScrollToBottomListener(OnScrollToBottomListener listener);

        public boolean isReachTheBottom();

        public boolean isReachTheTop();

        public void scrollToTop(boolean isSmooth);

        public void scrollToBottom(boolean isSmooth);
    }

    /**
     * Content of this type is moved into a wrapper by init instead of being added directly.
     */
    public static interface IRefreshScrollView extends IRefreshView {

    }

    /**
     * List content takes the indicators as its own header and footer rows.
     */
    public static interface IRefreshListView extends IRefreshView {
        public void addHeaderRefreshView(View headerView);

        public void addFooterRefreshView(View footerView);
    }

    /**
     * Base for auto-load footers. The view is created lazily from the subclass and measured once.
     */
    public abstract static class BaseScrollRefreshView {
        private Activity mActivity;
        private View mContentView;
        private int mContentViewHeight;

        private long mLastUpdateTime;

        /**
         * The context must be an Activity, or the cast throws a ClassCastException.
         */
        public BaseScrollRefreshView(Context context) {
            mActivity = (Activity) context;
        }

        private void notifyUpdateTime(long time) {
            mLastUpdateTime = time;
        }

        protected Activity getActivity() {
            return mActivity;
        }

        protected final int getContentHeight() {
            return mContentViewHeight;
        }

        /**
         * Created on first use. Measuring only happens when no height is known yet.
         */
        protected final View getContentView() {
            if (mContentView == null) {
                mContentView = getScrollRefreshView();
                if (mContentView.getMeasuredHeight() == 0) {
                    UIUtils.measureView(mContentView);
                }
                mContentViewHeight = mContentView.getMeasuredHeight();
            }
            return mContentView;
        }

        protected final long getLastUpdateTime() {
            return mLastUpdateTime;
        }

        protected abstract View getScrollRefreshView();

        protected abstract void onStateChanged(ScrollRefreshState oldState, ScrollRefreshState newState);
    }

    /**
     * Base for pull indicators. Subclasses map a clip height onto the view. The defaults are a
     * base clip of 0, a trigger at the full measured height, no maximum, a 300 ms settle animation
     * and a pull ratio of 3.
     */
    public abstract static class BasePullRefreshView {
        private static final int DEFAULT_PULL_ANIMATION_DURATION = 300;
        private static final int DEFAULT_PULL_RATIO = 3;

        private Activity mActivity;
        private View mContentView;
        protected int mContentViewHeight;

        private boolean mRefreshImmediate = false;
        private long mLastUpdateTime;

        /**
         * The update time starts at construction, so the first last-update text refers to that
         * moment.
         */
        public BasePullRefreshView(Context context) {
            mActivity = (Activity) context;
            mLastUpdateTime = System.currentTimeMillis();
        }

        private void notifyUpdateTime(long time) {
            mLastUpdateTime = time;
        }

        protected final Activity getActivity() {
            return mActivity;
        }

        protected final int getContentHeight() {
            return mContentViewHeight;
        }

        /**
         * Created and measured on first use, then clipped to the base height so that it starts
         * collapsed.
         */
        protected final View getContentView() {
            if (mContentView == null) {
                mContentView = getPullRefreshView();
                if (mContentView.getMeasuredHeight() == 0) {
                    UIUtils.measureView(mContentView);
                }
                mContentViewHeight = mContentView.getMeasuredHeight();

                setClipHeight(getBaseClipHeight());
            }
            return mContentView;
        }

        protected final long getLastUpdateTime() {
            return mLastUpdateTime;
        }

        protected int getBaseClipHeight() {
            return 0;
        }

        /**
         * The fraction of the way from the base height to the trigger height. Example: base 0,
         * trigger 120 and clip 60 give 0.5. Past the trigger height the value goes above 1.
         */
        protected final float getProgress() {
            return (float) (getClipHeight() - getBaseClipHeight()) / (getTriggerHeight() - getBaseClipHeight());
        }

        /**
         * By default the indicator must be pulled fully open to arm a refresh.
         */
        protected int getTriggerHeight() {
            return getContentHeight();
        }

        protected int getMaxPullHeight() {
            return Integer.MAX_VALUE;
        }

        protected int getPullAnimDuration() {
            return DEFAULT_PULL_ANIMATION_DURATION;
        }

        /**
         * A ratio of 3 means three pixels of finger travel per pixel of indicator growth.
         */
        protected float getPullRatio() {
            return DEFAULT_PULL_RATIO;
        }

        /**
         * RELEASE_TO_REFRESH in the pull-up machine reads this to start loading at once.
         */
        protected final boolean isRefreshImmediate() {
            return mRefreshImmediate;
        }

        protected final void setRefreshImmediate(boolean refreshImmediate) {
            this.mRefreshImmediate = refreshImmediate;
        }

        protected abstract View getPullRefreshView();

        protected abstract int getClipHeight();

        protected abstract void setClipHeight(int clipHeight);

        /**
         * Hook called on each drag step and animation frame, with the current state and progress.
         */
        protected void onPull(PullRefreshState state, float progress) {
        }

        protected abstract void onStateChanged(PullRefreshState oldState, PullRefreshState newState);

    }

    public interface OnScrollRefreshListener {
        void onScrollRefresh();
    }

    public interface OnPullDownRefreshListener {
        void onPullDownRefresh();
    }

    public interface OnPullUpRefreshListener {
        void onPullUpRefresh();
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    /**
     * FAIL is the only state whose footer takes taps.
     */
    public enum ScrollRefreshState {
        REFRESHING, FAIL, DONE, NOMORE
    }

    /**
     * NOMORE is treated like DONE for collapsing, but drags in this state never arm a refresh.
     */
    public enum PullRefreshState {
        RELEASE_TO_REFRESH, PULL_TO_REFRESH, REFRESHING, DONE, NOMORE
    }

    /**
     * The result of getCurrentState, where NORMAL means no machine is REFRESHING.
     */
    public enum RefreshViewState {
        WAITING_PULL_DOWN_REFRESH_RESULT,
        WAITING_PULL_UP_REFRESH_RESULT,
        WAITING_SCROLLREFRESH_RESULT,
        NORMAL
    }

    /**
     * Sets the listener that receives pull-down move notifications.
     */
    public void setIRefreshViewUp(IPullUpFromButtomListener listener) {
        mIPullUpFromButtomListener = listener;
    }

    /**
     * While true, dispatchTouchEvent stops feeding the refresh machines, and external code can
     * feed events through onDisallowFinish instead.
     */
    public boolean isDisAllow;

    /**
     * Stores the flag, then routes this one event to the machines whatever the flag's value.
     */
    public void onDisallowFinish(boolean isDisAllow, MotionEvent event) {
        this.isDisAllow = isDisAllow;
        onRefreshViewTouchEvent(event);
    }

    public void setIsClip(boolean isClip) {
        this.isClip = isClip;
    }

    /**
     * Refresh handling runs before the children see the event, and it runs whether or not a child
     * consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Skipped while isDisAllow is true.
        if (!isDisAllow) {
            onRefreshViewTouchEvent(ev);
        }

        // An exception thrown by normal dispatch is caught and the event reported as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onFinishInflate() {

        // Picks the content from the inflated children. If more than one child is an IRefreshView,
        // the last one is used.
        int childCount = getChildCount();
        View childView;
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            if (childView instanceof IRefreshView) {
                mContentView = (IRefreshView) childView;
            }
        }
        // The flag is set before notify so a caller that checks after this point does not wait.
        // notifyAll wakes every waiting thread.
        mFinishInflate = true;
        synchronized (mInflateLock) {
            mInflateLock.notifyAll();
        }
    }
}
