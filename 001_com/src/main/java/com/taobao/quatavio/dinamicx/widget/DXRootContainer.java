/*
 * Hosts an outer TRecyclerView (the root list) and coordinates its vertical nested scrolling with
 * one inner RecyclerView that sits inside it (the inner list). setRoot adds the root list to this
 * FrameLayout and registers scroll listeners, setCurrentChild swaps the inner list, and
 * setTopHeight gives the offset at which the inner list counts as pinned. While the inner list's
 * holder sits at that offset, onNestedPreScroll sends the root list's pre-scroll distance into the
 * inner list first and marks it consumed, so the root list stays put. Scroll-state changes,
 * exposure passes and first-visible tracking fan out from the scroll listeners and nested-scroll
 * callbacks. They share currentScrollState, so each distinct state is reported once.
 */
package com.taobao.quatavio.dinamicx.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.DXContainerExposeManager;
import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.vlayout.LayoutHelper;
import com.taobao.android.dxcontainer.vlayout.VirtualLayoutManager;
import com.taobao.android.dxcontainer.vlayout.layout.MarginLayoutHelper;
import com.taobao.quatavio.dinamicx.manager.DXContainerFirstVisiableManager;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.feature.view.TImageView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DXRootContainer extends FrameLayout implements IDXContainerWrapper, NestedScrollingParent2 {


    private final boolean needImageSmoothStrategy = false;
    /**
     * Offset inside the root list at which the inner list's holder counts as pinned.
     * onParentScrolling compares it by exact equality, so it must match the holder's top in
     * pixels; it stays 0 until setTopHeight runs.
     */
    private int mListHeadY = 0;
    private TRecyclerView mRootList;
    private RecyclerView mChildList;
    /**
     * Axes stored in onNestedScrollAccepted, cleared to 0 in onStopNestedScroll, and returned by
     * getNestedScrollAxes.
     */
    private int mAxes;
    /**
     * Public flag set from outside; while it is true, onLayout skips the exposure pass.
     */
    public boolean isDraggingToRefresh = false;

    private OnScrollListener mOnScrollListener;
    /**
     * Last state forwarded to mOnScrollListener, shared by both root list listeners,
     * handlerScrolled and handlerScrolling so that a repeated state is not reported twice. It only
     * changes while a listener is set.
     */
    private int currentScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private DXContainerExposeManager mExposeManager;
    private DXContainerFirstVisiableManager mFirstVisiableManager = new DXContainerFirstVisiableManager();

    public DXContainerFirstVisiableManager getmFirstVisiableManager(){
        return mFirstVisiableManager;
    }

    private OnScrollRefreshListener mScrollRefreshListener;

    public void setScrollRefreshListener(OnScrollRefreshListener scrollRefreshListener) {
        this.mScrollRefreshListener = scrollRefreshListener;
    }

    /**
     * Registered on the root list in setRoot and re-registered in setCurrentChild. It forwards
     * state changes, runs first-visible tracking once scrolling settles to idle, and recomputes
     * exposure on any vertical movement.
     */
    private RecyclerView.OnScrollListener mMainRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mOnScrollListener != null && currentScrollState != newState) {
                currentScrollState = newState;
                mOnScrollListener.onScrollStateChanged(mRootList, mChildList, newState);
            }

            // Runs even when no OnScrollListener is set, independent of the dedupe check above.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                handlerFirstVisiableChange();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0) {
                /**
                 * 对于触发滑动的preScroll事件, 直接计算和处理
                 * 对于不触发滑动, 而触发onScroll事件的, 只计算曝光事件, 不触发滑动.
                 */
                handlerExposure();
            }
        }
    };

    public DXRootContainer(@NonNull Context context) {
        super(context);
    }

    private ImageLoadFeature getImageLoadFeature(TImageView imageView) {
        return (ImageLoadFeature) imageView.findFeature(ImageLoadFeature.class);
    }

    private List<OnLayoutChangeListener> onLayoutChangeListenerList;

    /**
     * Listeners keep insertion order and duplicates are allowed; each one receives every
     * pre-scroll seen by onNestedPreScroll.
     */
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        if (onLayoutChangeListenerList == null) {
            onLayoutChangeListenerList = new ArrayList<>();
        }
        onLayoutChangeListenerList.add(listener);
    }

    //获取View的上坐标
    private int getViewTop(View parent, View view) {
        // Walks up the ancestor chain until it reaches the direct child of parent and returns that
        // ancestor's top, so a nested view reports its holder's position. Example: an inner list
        // inside a holder at top 300 of the root list gives 300. A null view gives
        // Integer.MAX_VALUE, which onNestedPreScroll treats as not placed here.
        if (view == null) {
            return Integer.MAX_VALUE;
        }
        if (view.getParent() == parent) {
            return view.getTop();
        } else {
            return getViewTop(parent, (View) view.getParent());
        }
    }

    /**
     * Exposure is computed over the outer list first, then the inner list; this does nothing until
     * setDXContainerExposeManager is called.
     */
    private void handlerExposure() {
        if (mExposeManager != null) {
            mExposeManager.doExposure(getOutView());
            mExposeManager.doExposure(getInnerView());
        }
    }

    private void handlerFirstVisiableChange(){
        if(mFirstVisiableManager != null){
            mFirstVisiableManager.findFirstVisiable(getOutView());
        }
    }

    /**
     * 处理container的滚动结束, 回调滚动状态并恢复图片
     */
    private void handlerScrolled(int newState) {
        if (mOnScrollListener != null && currentScrollState != newState) {
            currentScrollState = newState;
            mOnScrollListener.onScrollStateChanged(mRootList, mChildList, currentScrollState);
        }

        resumeImages();
    }

    /**
     * 标记为拖动状态并暂停图片
     */
    private void handlerScrolling() {
        if (mOnScrollListener != null && currentScrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            currentScrollState = RecyclerView.SCROLL_STATE_DRAGGING;
            mOnScrollListener.onScrollStateChanged(mRootList, mChildList, currentScrollState);
        }

        pauseImages();
    }

    /**
     * 判断ChildList的第一个View是否已越过首个非空LayoutHelper的上边距
     */
    private boolean isFirstViewReachTop() {

        // Only DXContainerBaseLayoutManager exposes layout helpers, so any other manager makes the
        // check answer false.
        if (mChildList == null || !(mChildList.getLayoutManager() instanceof DXContainerBaseLayoutManager)) {
            return false;
        }

        DXContainerBaseLayoutManager containerBaseLayoutManager = (DXContainerBaseLayoutManager) mChildList.getLayoutManager();
        if (containerBaseLayoutManager == null
                || containerBaseLayoutManager.getLayoutHelpers() == null
                || containerBaseLayoutManager.getLayoutHelpers().isEmpty()) {
            return false;
        }

        List<LayoutHelper> layoutHelperList = containerBaseLayoutManager.getLayoutHelpers();
        MarginLayoutHelper lastHelper = null;
        // Picks the first helper that has items. If no helper has items, the loop leaves
        // lastHelper on the last helper. Each helper it visits is cast to MarginLayoutHelper.
        for (int i = 0; i < layoutHelperList.size(); i++) {
            lastHelper = (MarginLayoutHelper) layoutHelperList.get(i);
            if (lastHelper.getItemCount() > 0) {
                break;
            }
        }

        int layoutTopPadding = 0;
        if (lastHelper != null) {
            layoutTopPadding = lastHelper.getMarginTop() + lastHelper.getPaddingTop();
        }

        // Example: a first helper with marginTop 12 and paddingTop 8 gives 20. An item at position
        // 0 with top 10 returns true; with top 20 it returns false. If position 0 is not laid out,
        // the result is false.
        View item = containerBaseLayoutManager.findViewByPosition(0);
        return item != null && item.getTop() < layoutTopPadding;
    }

    /**
     * 关联外层容器与容器内ListView的滑动
     * 用于处理 preScroll
     *
     * @param target ChildList在外层容器中的上坐标
     * @param dy 本次滑动距离
     * @param currentScrollingDistanceY 已消费的滑动距离
     */
    private void onParentScrolling(
            final int target,
            final int dy,
            final int[] currentScrollingDistanceY) {
        /**
         * child已经滑到可见了。
         */
        if (target == mListHeadY) {
            /**
             * dy > 0表示用户往上滑动，手指不断地手上挪。 此时 两个容器都能滚动。 先让子容器滚动，再让外层容器滚动。
             */
            if (dy > 0 && mChildList != null) {
                /**
                 * 子容器能滚动的话，先滚动子容器。
                 */
                if (mChildList.canScrollVertically(dy)) {
                    // Setting consumed[1] to dy reports the whole pre-scroll as used, so the root
                    // list does not move this frame. Example: mListHeadY 0, holder top 0, dy 30,
                    // and the inner list can scroll: the inner list moves 30 and the root list
                    // moves 0.
                    scrollBy(mChildList, dy);
                    currentScrollingDistanceY[1] = dy;
                }
                /**
                 * 否则滚动外层容器
                 */
                else if (mRootList.canScrollVertically(dy)) {
                    scrollBy(mRootList, dy);
                    currentScrollingDistanceY[1] = dy;
                } else {
                    // Neither list can move further up, so any non-touch (fling) nested scroll on
                    // the root list is stopped.
                    ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
                }
            }
            /**
             * dy<0的时候，容器向下滑动。子容器能滚动或第一个View未到顶时滚动子容器, 否则停止嵌套滚动。
             */
            else if (dy < 0) {
                // Scrolling down also goes to the inner list while its first item is still above
                // the first helper's top margin plus padding, even when canScrollVertically
                // reports false.
                if (mChildList != null && (mChildList.canScrollVertically(dy) || isFirstViewReachTop())) {
                    currentScrollingDistanceY[1] = dy;
                    scrollBy(mChildList, dy);
                } else {
                    ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
                }
            } else {
                // A dy of 0 while pinned also stops the root list's fling.
                ViewCompat.stopNestedScroll(mRootList, ViewCompat.TYPE_NON_TOUCH);
            }
        } else {
            // When the holder is not at the pinned offset, nothing is consumed, so the root list
            // scrolls by itself and only exposure is recomputed.
            handlerExposure();
        }

    }

    /**
     * 递归暂停所有TImageView的图片加载
     */
    private void pause(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                pause(viewGroup.getChildAt(i));
            }
        } else if (v instanceof TImageView) {
            ImageLoadFeature imageLoadFeature = getImageLoadFeature((TImageView) v);
            if (imageLoadFeature != null) {
                imageLoadFeature.pause();
            }
        }
    }

    private void resume(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                resume(viewGroup.getChildAt(i));
            }
        } else if (v instanceof TImageView) {
            ImageLoadFeature imageLoadFeature = getImageLoadFeature((TImageView) v);
            if (imageLoadFeature != null) {
                imageLoadFeature.resume();
            }
        }
    }

    public void pauseImages() {

    }

    public void resumeImages() {

    }

    /**
     * Scrolls by raw pixels instead of going through the nested-scroll chain, then marks the state
     * as dragging and recomputes exposure. Every scroll that onParentScrolling makes goes through
     * here.
     */
    private void scrollBy(ViewGroup child, int d) {
        child.scrollBy(0, d);
        handlerScrolling();
        handlerExposure();
    }

    @Override
    public int getNestedScrollAxes() {
        return mAxes;
    }

    @Override
    public boolean onStartNestedScroll(@Nullable View child, @NonNull View target, int axes, int type) {
        // Only a purely vertical axes value is accepted; vertical combined with horizontal fails
        // the exact comparison.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mAxes = axes;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        MJLogUtil.logE("onLayout", "---dy:" + dy);
        // Layout listeners receive every pre-scroll, including those that arrive while no inner
        // list is set.
        if (CommonUtil.isNotEmpty(onLayoutChangeListenerList)) {
            for (OnLayoutChangeListener listener : onLayoutChangeListenerList) {
                listener.onLayoutScrollChange(target, dx, dy);
            }
        }
        if (mChildList == null) {
            return;
        }

        // bTop is the top of the inner list's holder inside the root list. Only pre-scrolls whose
        // target is the root list are redirected; scrolls started by the inner list are left alone
        // here.
        int bTop = getViewTop(mRootList, mChildList);
        if (bTop == Integer.MAX_VALUE) {
            return;
        }

        if (target == mRootList) {
            onParentScrolling(bTop, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // dyConsumed of 0 with a nonzero dyUnconsumed means the target is at its edge. Only its
        // non-touch scroll (the fling) is stopped, not a touch drag.
        if (dyConsumed == 0 && dyUnconsumed != 0) {
            /**
             * 一但二级级容器滚动到顶，让父容器中的其他item处于不可滚动状态
             */
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // Clearing mAxes makes getNestedScrollAxes report 0 between nested scrolls. Lifting the
        // finger reports SETTLING and the end of a fling reports IDLE; handlerScrolled drops a
        // state equal to currentScrollState.
        mAxes = 0;
        if (type == ViewCompat.TYPE_TOUCH) {
            /**
             * 恢复图片
             */
            handlerScrolled(RecyclerView.SCROLL_STATE_SETTLING);
        }

        if (ViewCompat.TYPE_NON_TOUCH == type) {
            handlerScrolled(RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        Log.d("DXRootContainer", "onTouchEvent: " + result);
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Exposure is recomputed after every layout pass, except while a pull-to-refresh drag is
        // under way.
        if (!isDraggingToRefresh) {
            handlerExposure();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);
        Log.d("DXRootContainer", "onInterceptTouchEvent: " + result);
        return result;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Below API 21 the fling is reported as not consumed instead of calling the FrameLayout
        // method.
        if (Build.VERSION.SDK_INT >= 21) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        }
        return false;
    }


    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= 21) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
        return false;
    }

    public RecyclerView getInnerView() {
        return mChildList;
    }

    @Override
    public void setCurrentChild(ViewGroup child) {
        // The child must be a RecyclerView or the cast throws. Passing null clears the inner list,
        // and onNestedPreScroll then returns early.
        mChildList = (RecyclerView) child;
        if (mChildList != null) {
            mChildList.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }

        // The first root listener is re-attached here so it stays registered exactly once. The
        // anonymous listener added in setRoot stays registered.
        if (mRootList != null) {
            mRootList.removeOnScrollListener(mMainRecyclerViewOnScrollListener);
            mRootList.addOnScrollListener(mMainRecyclerViewOnScrollListener);
        }

    }

    @Override
    public void setDXContainerExposeManager(DXContainerExposeManager exposeManager) {
        mExposeManager = exposeManager;
    }

    @Override
    public void setRoot(ViewGroup root) {
        // root must be a TRecyclerView. It fills this container and has over-scroll turned off.
        mRootList = (TRecyclerView) root;
        if (mRootList != null) {
            addView(mRootList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            mRootList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mRootList.addOnScrollListener(mMainRecyclerViewOnScrollListener);
        }

        // The second listener is added only if a layout manager is already set, and it keeps the
        // manager captured here; a manager set later is not consulted.
        if (mRootList != null && mRootList.getLayoutManager() != null) {
            final RecyclerView.LayoutManager manager = mRootList.getLayoutManager();
            mRootList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Same dedupe as the main listener: whichever of the two listeners runs first
                    // reports the state, and the other finds it already recorded.
                    if (mOnScrollListener != null && newState != currentScrollState) {
                        currentScrollState = newState;
                        mOnScrollListener.onScrollStateChanged(mRootList, mChildList, newState);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    Log.d("DXRootContainer", "onScrolled: dy:" + dy);

                    if (manager instanceof VirtualLayoutManager) {
                        int firstVisiblePosition = ((VirtualLayoutManager) manager).findFirstCompletelyVisibleItemPosition();

                        Log.d("DXRootContainer", "onScrolled: firstVisiblePosition:" + firstVisiblePosition + "--canscrollVer:" + DXRootContainer.this.canScrollVertically(-1) + "--canscrollVer2:" + mRootList.canScrollVertically(-1));
                        //到顶时，出现下拉刷新
                        if (firstVisiblePosition == 0 || (firstVisiblePosition == -1 && !mRootList.canScrollVertically(-1))) {
                            if (mScrollRefreshListener != null) {
                                mScrollRefreshListener.enablePullRefresh();
                            }
                        }else{
                            if (mScrollRefreshListener != null) {
                                mScrollRefreshListener.disablePullRefresh();
                            }
                        }
                    } else if (manager instanceof LinearLayoutManager) {
                        // Same decision for a LinearLayoutManager; with any other manager type,
                        // pull-to-refresh is left unchanged.
                        int firstVisiblePosition = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();

                        //到顶时，出现下拉刷新
                        if (firstVisiblePosition == 0 || (firstVisiblePosition == -1 && !mRootList.canScrollVertically(-1))) {
                            if (mScrollRefreshListener != null) {
                                mScrollRefreshListener.enablePullRefresh();
                            }
                        } else{
                            if (mScrollRefreshListener != null) {
                                mScrollRefreshListener.disablePullRefresh();
                            }
                        }
                    }
                }
            });
        }
    }

    public TRecyclerView getOutView() {
        return mRootList;
    }

    @Override
    public void setTopHeight(int topHeight) {
        mListHeadY = topHeight;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    /**
     * newState uses the RecyclerView SCROLL_STATE_* values; root and child are the current outer
     * and inner lists, and child may be null.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(ViewGroup root, ViewGroup child, int newState);
    }

    public interface OnLayoutChangeListener {
        void onLayoutScrollChange(View target, int dx, int dy);
    }

    /**
     * Called from the root list's onScrolled on every scroll event, so implementations receive
     * repeated enable or disable calls.
     */
    public interface OnScrollRefreshListener {
        void enablePullRefresh();

        void disablePullRefresh();
    }
}
