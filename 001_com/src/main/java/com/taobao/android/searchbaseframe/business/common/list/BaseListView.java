/*
 * Wraps a PartnerRecyclerView as the view of a presenter-driven search list. prepareRecycler must
 * run first: it stores the recycler, installs a vertical StaggeredGridLayoutManager sized from the
 * presenter's span count, adds the decoration the subclass builds, and pads the list by the
 * negative waterfall gap. After that, the remaining methods forward to that recycler, or to the
 * adapter with the recycler passed in. The style and bound width are shared state, and both are
 * pushed to the subclass's syncBounds whenever either changes. A hide-all overlay mode hides the
 * list in one of two ways and swallows touches while it is active.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.WaterFallItemDecoration;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.xsearchplugin.debugger.protocal.XSDebugEvent;

public abstract class BaseListView<VIEW, PRESENTER extends IBaseListPresenter> extends AbsView<VIEW, PRESENTER> implements IBaseListView<VIEW, PRESENTER> {

    /**
     * Assigned only in prepareRecycler, and nearly every method here dereferences it, so they must
     * not run before that call.
     */
    protected PartnerRecyclerView mRecycler;
    /**
     * syncBounds receives only the style, so subclasses read the width from this field;
     * setBoundWidth stores it before resyncing.
     */
    protected int mBoundWidth;
    /**
     * Stays LIST until setLayoutStyle replaces it.
     */
    protected ListStyle mStyle = ListStyle.LIST;
    protected RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Created on the first showHideAllOverlay and then reused, so the same instance can later be
     * removed from the recycler.
     */
    private RecyclerView.OnItemTouchListener mHideAllOverlayListener;
    /**
     * Kept so updateSpanCount can change the span count without looking up and casting the
     * recycler's layout manager.
     */
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * True from showHideAllOverlay until removeHideAllOverlay.
     */
    private boolean mHideAllOverlay = false;

    /**
     * Called once from prepareRecycler with the value of getWaterfallGap; the result is stored in
     * mItemDecoration and added to the recycler.
     */
    protected abstract RecyclerView.ItemDecoration getDecoration(int waterFallGap);

    protected abstract int getWaterfallGap();

    /**
     * Called after every change of style or bound width; the argument is always the current
     * mStyle.
     */
    protected abstract void syncBounds(@NonNull ListStyle mStyle);

    /**
     * Like the other WithNotify methods, the adapter receives this view's recycler so it can apply
     * the change and notify against this list.
     */
    @Override
    public void addDataListWithNotify(int insertPosition, BaseListAdapter adapter) {
        adapter.addDataListWithNotify(insertPosition, mRecycler);
    }

    @Override
    public void addFooterView(View view) {
        mRecycler.addFooterView(view);
    }

    @Override
    public void addHeaderView(View view) {
        mRecycler.addHeaderView(view);
    }

    @Override
    public void backToTop() {
        mRecycler.backToTop();
    }

    @Override
    public void changeCellWithNotify(int startPosition, int itemCount, BaseListAdapter adapter) {
        adapter.changeCellWithNotify(startPosition, itemCount, mRecycler);
    }

    @Override
    public void getDisplayedCell(int offset, SparseArrayCompat<Boolean> output) {
        mRecycler.getCurrentDisplayedPositions(offset, output);
    }

    @Override
    public ViewGroup getFooterContainer() {
        return mRecycler.getFooterFrame();
    }

    @Override
    public ViewGroup getHeaderContainer() {
        return mRecycler.getHeaderFrame();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    @Override
    public int getTotalScrollOffset() {
        return mRecycler.getTotalScrollOffset();
    }

    @Override
    public void goToBottom() {
        // An empty adapter has no last position to scroll to, so the method returns early.
        if (mRecycler.getAdapter().getItemCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
        // Both branches scroll to the last adapter position with the same offset; any other kind
        // of layout manager leaves the list where it is.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(mRecycler.getAdapter().getItemCount() - 1, Integer.MIN_VALUE);
        } else if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(mRecycler.getAdapter().getItemCount() - 1, Integer.MIN_VALUE);
        }
    }

    @Override
    public void insertCellWithNotify(int startPosition, int itemCount, BaseListAdapter adapter) {
        adapter.insertCellWithNotify(startPosition, itemCount, mRecycler);
    }

    @Override
    public boolean isHideAllOverlayShown() {
        return mHideAllOverlay;
    }

    @Override
    public void moveCellWithNotify(int originPosition, int targetPosition, BaseListAdapter adapter) {
        adapter.moveCellWithNotify(originPosition, targetPosition, mRecycler);
    }

    @Override
    public void notifyDataSetChanged() {
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * The span count is read from the presenter only here; later changes go through
     * updateSpanCount. The anonymous subclass tells the recycler about each completed layout pass,
     * after the base class has finished its own work.
     */
    protected StaggeredGridLayoutManager onCreateLayoutManager(final PartnerRecyclerView recyclerView) {
        return new StaggeredGridLayoutManager(getPresenter().getSpanCount(), StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                recyclerView.notifyLayoutComplete();
            }
        };
    }

    @Override
    public void removeCellWithNotify(int startPosition, int itemCount, BaseListAdapter adapter) {
        adapter.removeCellWithNotify(startPosition, itemCount, mRecycler);
    }

    @Override
    public void removeHideAllOverlay(BaseListWidget baseListWidget) {
        // Undoes both hiding modes whichever one was used: the flag is cleared, the alpha is
        // restored to 1, the list is redrawn, and the widget makes its view holders visible again.
        mHideAllOverlay = false;
        mRecycler.setAlpha(1);
        mRecycler.invalidate();
        baseListWidget.stopHideAllViewHolder();
        // The listener exists only if showHideAllOverlay has run at least once.
        if (mHideAllOverlayListener != null) {
            mRecycler.removeOnItemTouchListener(mHideAllOverlayListener);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter srpAdapter) {
        mRecycler.setAdapter(srpAdapter);
    }

    @Override
    public void setBoundWidth(int boundWidth) {
        // The field is stored before syncBounds runs so the subclass sees the new width.
        mBoundWidth = boundWidth;
        syncBounds(mStyle);
    }

    @Override
    public void setLayoutStyle(@NonNull ListStyle style) {
        mStyle = style;
        syncBounds(mStyle);
    }

    @Override
    public void showHideAllOverlay(BaseListWidget baseListWidget, boolean enableHideAllViewHolder) {
        // With enableHideAllViewHolder the widget hides its view holders one by one; otherwise the
        // whole list is drawn fully transparent.
        mHideAllOverlay = true;
        if (enableHideAllViewHolder) {
            baseListWidget.hideAllViewHolder();
        } else {
            mRecycler.setAlpha(0);
            mRecycler.invalidate();
        }
        if (mHideAllOverlayListener == null) {
            // Intercepting every event and ignoring it means neither the items nor the list's own
            // scrolling receive touches while the overlay is shown.
            mHideAllOverlayListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return true;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            };
        }
        // Removing before adding keeps a single registration when the overlay is shown twice in a
        // row.
        mRecycler.removeOnItemTouchListener(mHideAllOverlayListener);
        mRecycler.addOnItemTouchListener(mHideAllOverlayListener);
    }

    @Override
    public void updateSpanCount() {
        mLayoutManager.setSpanCount(getPresenter().getSpanCount());
    }

    public void prepareRecycler(PartnerRecyclerView partnerRecyclerView, final Context context, ViewGroup parentView) {
        // The gap is read once and used for both the decoration and the padding.
        final int waterfallGap = getWaterfallGap();
        mRecycler = partnerRecyclerView;
        // With no item animator, adapter changes appear at once without animation.
        mRecycler.setItemAnimator(null);
        mRecycler.setHasFixedSize(true);
        // Built through the overridable hook and kept in mLayoutManager for updateSpanCount.
        mLayoutManager = onCreateLayoutManager((PartnerRecyclerView) mRecycler);
        mRecycler.setLayoutManager(mLayoutManager);

        mItemDecoration = getDecoration(waterfallGap);
        mRecycler.addItemDecoration(mItemDecoration);
        // With clipping off, items draw into the negative padding; for example, a gap of 6 px
        // extends the content area 6 px past both the left and right edges.
        mRecycler.setClipToPadding(false);
        //负margin，处理item之间的间距
        mRecycler.setPadding(-waterfallGap, 0, -waterfallGap, 0);
        // The presenter is itself a ListEventListener, so list events from the recycler go
        // straight to it.
        mRecycler.setListEventListener(getPresenter());
        // A null factor leaves the recycler's own expose factor unchanged.
        Float exposeFactor = getPresenter().getExposeFactor();
        if (exposeFactor != null) {
            mRecycler.setExposeFactor(exposeFactor);
        }

        // With saving disabled, the recycler does not save or restore its own view state across
        // instance-state saves.
        mRecycler.setSaveEnabled(false);
        // The subclass hook runs after all base setup, so an override can adjust anything set
        // above.
        setupRecyclerView(mRecycler);

        // The widget-locating touch listener is registered only in debug builds.
        if(c().constant().isDebug()){
            /**
             * 在debugtool模式下进行组件定位
             */
            mRecycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // The lookup is one-shot: the static flag is cleared after a hit, so later
                    // touches pass through until it is set again.
                    if(!XSDebugEvent.interceptWidgetTouch){
                        return false;
                    }
                    if(e.getActionMasked() != MotionEvent.ACTION_DOWN){
                        return false;
                    }
                    int childCount = rv.getChildCount();
                    float x = e.getX();
                    float y = e.getY();
                    // Bounds are compared with strict inequalities, so a touch exactly on an edge
                    // matches no child. The first child under the point decides the result: if its
                    // holder is a widget, an XSDebugEvent is posted and the touch is consumed;
                    // otherwise the touch passes on.
                    for(int i=0;i<childCount;i++){
                        View child = rv.getChildAt(i);
                        if(x > child.getLeft() && x < child.getRight() && y > child.getTop() && y < child.getBottom()){
                            RecyclerView.ViewHolder vh = rv.findContainingViewHolder(child);
                            if(vh instanceof IWidget){
                                getPresenter().postEvent(new XSDebugEvent((IWidget)vh));
                                XSDebugEvent.interceptWidgetTouch = false;
                                return true;
                            }else{
                                return false;
                            }
                        }
                    }
                    // Reached when no child lies under the touch.
                    return false;
                }
            });
        }
    }

    /**
     * Empty by default; it is called at the end of prepareRecycler.
     */
    protected void setupRecyclerView(PartnerRecyclerView recyclerView) {

    }

    /**
     * Applies bounds only to a WaterFallItemDecoration and ignores margin and spacing.
     */
    public static class DefaultStyleProvider implements ListStyleProvider {

        @Override
        public void syncBounds(ListStyle style, int boundWidth, BaseSearchDatasource datasource, RecyclerView recycler, RecyclerView.ItemDecoration decoration) {
            // Other decoration types are left untouched, and so is the recycler's padding.
            if (!(decoration instanceof WaterFallItemDecoration)) return;
            WaterFallItemDecoration waterfallItemDecoration = (WaterFallItemDecoration) decoration;
            // For example, in waterfall style a bound width of 12 gives the decoration 12 and the
            // recycler padding of -12 on the left and right. Any other style resets both to 0,
            // which also replaces the negative gap padding set in prepareRecycler.
            if (style == ListStyle.WATERFALL) {
                waterfallItemDecoration.setBoundWidth(boundWidth);
                recycler.setPadding(-boundWidth, 0, -boundWidth, 0);
            } else {
                waterfallItemDecoration.setBoundWidth(0);
                recycler.setPadding(0, 0, 0, 0);
            }
        }

        @Override
        public void setItemMarginAndSpacing(RecyclerView.ItemDecoration decoration, int margin, int spacing) {

        }

        @Override
        public WaterFallItemDecoration getDecoration(int waterFallGap, BaseSearchDatasource dataSource) {
            return new WaterFallItemDecoration(waterFallGap);
        }

    }

    /**
     * Moves the style-dependent bounds, spacing and decoration work out of the view so another
     * strategy can be plugged in.
     */
    public interface ListStyleProvider {
        void syncBounds(ListStyle style, int boundWidth, BaseSearchDatasource datasource, RecyclerView recycler, RecyclerView.ItemDecoration decoration);

        void setItemMarginAndSpacing(RecyclerView.ItemDecoration decoration, int margin, int spacing);

        RecyclerView.ItemDecoration getDecoration(int dimensionPixelSize, BaseSearchDatasource dataSource);
    }
}
