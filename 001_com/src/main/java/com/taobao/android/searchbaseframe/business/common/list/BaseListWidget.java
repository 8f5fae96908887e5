/*
 * Widget that owns a list view and its presenter and relays calls between them. It builds the
 * error, footer, header and loading child widgets from creator params whose container and setter
 * route each widget's view into the list's header or footer frame; those setters throw if asked to
 * remove the view. Scroll and paging callbacks from the list are passed to registered
 * ListEventListeners. The last-visible-position and scroll-stop callbacks are also posted as
 * ScrollEvents. Lifecycle, render, location, view-holder and video callbacks go straight to the
 * presenter. A hide-all flag is shared by hideAllViewHolder, stopHideAllViewHolder and
 * onChildAdded, so view holders added while it is set are hidden as well.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListWidget<V extends View, IV extends IBaseListView, IP extends IBaseListPresenter,
        MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        extends BaseSrpWidget<V, IV, IP, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseListWidget<V> {

    private static final String LOG_TAG = "BaseListWidget";
    /**
     * Kept in registration order. Duplicates are allowed, so a listener added twice is called
     * twice per event.
     */
    private final List<PartnerRecyclerView.ListEventListener> mEventListeners = new ArrayList<>();
    /**
     * Each of these four widgets stays null until its create method runs. The footer may stay null
     * even after that, because onCreateFooterWidget is nullable.
     */
    private IWidget mErrorWidget;
    private IWidget mFooterWidget;
    private IWidget mHeaderWidget;
    private IWidget mLoadingWidget;
    /**
     * Set by hideAllViewHolder and cleared by stopHideAllViewHolder; onChildAdded reads it for
     * children added in between.
     */
    private boolean mHideAll = false;

    /**
     * Each creator receives a param pack that already points at the right container and setter.
     */
    protected abstract IWidget onCreateErrorWidget(BaseSrpParamPack paramPack);

    @Nullable
    protected abstract IWidget onCreateFooterWidget(BaseSrpParamPack paramPack);

    protected abstract IWidget onCreateHeaderWidget(BaseSrpParamPack paramPack);

    protected abstract IWidget onCreateLoadingWidget(BaseSrpParamPack paramPack);

    public BaseListWidget(@NonNull Activity activity,
                          @NonNull final IWidgetHolder parent,
                          @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelWidgetModelAdapter,
                          @Nullable final ViewGroup container,
                          @Nullable final ViewSetter preSetter) {
        super(activity, parent, modelWidgetModelAdapter, container, preSetter);
    }

    @Override
    public void addEventListener(PartnerRecyclerView.ListEventListener listEventListener) {
        // There is no null check and no duplicate check.
        mEventListeners.add(listEventListener);
    }

    @Override
    public void clearEventListener() {
        mEventListeners.clear();
    }

    @Override
    public void createErrorWidget() {
        // The error widget is placed in the list footer: its view is appended through
        // addFooterView, and asking to remove it throws IllegalStateException, so it must never
        // detach its view. The container and setter are set on the pack before the subclass
        // creator sees it.
        this.mErrorWidget = onCreateErrorWidget(
                getCreatorParam().setContainer(getIView().getFooterContainer()).setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getIView().addFooterView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        throw new IllegalStateException("don't remove footer");
                    }
                }));
    }

    @Override
    public void createFooterWidget() {
        // Same footer routing as the error widget.
        this.mFooterWidget = onCreateFooterWidget(
                getCreatorParam().setContainer(getIView().getFooterContainer()).setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getIView().addFooterView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        throw new IllegalStateException("don't remove footer");
                    }
                }));
    }

    @Override
    public void createHeaderWidget() {
        // Header counterpart: the container is the header frame and views are added with
        // addHeaderView.
        this.mHeaderWidget = onCreateHeaderWidget(
                getCreatorParam().setContainer(getIView().getHeaderContainer()).setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getIView().addHeaderView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        throw new IllegalStateException("don't remove header");
                    }
                }));
    }

    @Override
    public void createLoadingWidget() {
        // The loading widget also goes into the footer, next to the error and footer widgets.
        this.mLoadingWidget = onCreateLoadingWidget(
                getCreatorParam().setContainer(getIView().getFooterContainer()).setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getIView().addFooterView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        throw new IllegalStateException("don't remove footer");
                    }
                }));
    }

    @Override
    public void getDisplayedCell(int offset, SparseArrayCompat<Boolean> output) {
        getIView().getDisplayedCell(offset, output);
    }

    public RecyclerView.Adapter getAdapter() {
        return getPresenter().getAdapter();
    }

    public IWidget getErrorWidget() {
        return this.mErrorWidget;
    }

    public IWidget getFooterWidget() {
        return this.mFooterWidget;
    }

    /**
     * The cast is unchecked: the caller picks T, and a wrong choice fails with ClassCastException
     * at the call site.
     */
    @SuppressWarnings("unchecked")
    public <T extends IWidget> T getHeaderWidget() {
        return (T) this.mHeaderWidget;
    }

    public IWidget getLoadingWidget() {
        return this.mLoadingWidget;
    }

    public RecyclerView getRecyclerView() {
        return getIView().getRecyclerView();
    }

    /**
     * Only WidgetViewHolder widgets visited while the traveler's level counter equals 1 are made
     * invisible. onTravel returns true in every case, including for widgets it skips.
     */
    public void hideAllViewHolder() {
        mHideAll = true;
        travel(new IWidget.Traveler() {
            int mLevel = 0;

            @Override
            protected void decreaseLevel() {
                mLevel -= 1;
            }

            @Override
            protected void increaseLevel() {
                mLevel += 1;
            }

            @Override
            public boolean onTravel(IWidget widget) {
                if (mLevel != 1) {
                    return true;
                }
                if (widget instanceof WidgetViewHolder) {
                    ((WidgetViewHolder) widget).makeInvisible();
                }
                return true;
            }
        });
    }

    /**
     * Holders added while hide-all is active are hidden at once, so rows bound during the overlay
     * stay hidden too.
     */
    @Override
    protected void onChildAdded(IWidget widget) {
        super.onChildAdded(widget);
        if (widget instanceof WidgetViewHolder && mHideAll) {
            ((WidgetViewHolder) widget).makeInvisible();
        }
    }

    @Override
    protected void onCtxPause() {
        // The base pause runs before the presenter is told.
        super.onCtxPause();
        getPresenter().onPause();
    }

    @Override
    protected void onCtxResume() {
        super.onCtxResume();
        getPresenter().onResume();
    }

    @Override
    public void onDynamicRenderFinished() {
        getPresenter().onDynamicRenderFinished();
    }

    @Override
    public void onDynamicRenderStarted() {
        getPresenter().onDynamicRenderStarted();
    }

    @Override
    public void onLastVisibleItemPositionChanged(int position) {
        // The event is posted before the listener check, so it goes out even when no listeners are
        // registered.
        ScrollEvent.LastVisibleItemPositionChanged event = ScrollEvent.LastVisibleItemPositionChanged.create(position);
        postEvent(event);

        if (mEventListeners.isEmpty()) return;

        for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
            listener.onLastVisibleItemPositionChanged(position);
        }
    }

    @Override
    public void onLoadNextPage() {
        // For-each over the ArrayList: adding or removing a listener from inside a callback makes
        // the iterator throw ConcurrentModificationException.
        if (mEventListeners.isEmpty()) return;

        for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
            listener.onLoadNextPage();
        }
    }

    @Override
    public void onLocationChanged() {
        getPresenter().onLocationChanged();
    }

    @Override
    public void onScrollAfterTriggerOffset(int offset) {
        if (mEventListeners.isEmpty()) return;

        for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
            listener.onScrollAfterTriggerOffset(offset);
        }
    }

    @Override
    public void onScrollBeforeTriggerOffset() {
        if (mEventListeners.isEmpty()) return;

        for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
            listener.onScrollBeforeTriggerOffset();
        }
    }

    @Override
    public void onScrollStart() {
        if (mEventListeners.isEmpty()) return;

        for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
            listener.onScrollStart();
        }
    }

    @Override
    public void onScrollStop() {
        // The scroll-stop event carries the view's total scroll offset at the moment scrolling
        // stops.
        ScrollEvent.ScrollStop event = ScrollEvent.ScrollStop.create(getIView().getTotalScrollOffset());
        postEvent(event);

        if (mEventListeners.isEmpty()) return;

        for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
            listener.onScrollStop();
        }
    }

    @Override
    public void onScrolled() {
        if (mEventListeners.isEmpty()) return;

        for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
            listener.onScrolled();
        }
    }

    @Override
    public void onVideoStart(CellPlayable cellPlayable, int position) {
        getPresenter().onVideoStart(cellPlayable, position);
    }

    @Override
    public void onViewHolderAttached(WidgetViewHolder<?, ?> widgetViewHolder, int position) {
        getPresenter().onViewHolderAttached(widgetViewHolder, position);
    }

    @Override
    public void onViewHolderDetached(WidgetViewHolder<?, ?> widgetViewHolder, int position) {
        getPresenter().onViewHolderDetached(widgetViewHolder, position);
    }

    @Override
    public void playBestVideo() {
        getPresenter().playBestVideo();
    }

    @Override
    public void playNextVideo(CellPlayable cellPlayable, int position) {
        getPresenter().playNextVideo(cellPlayable, position);
    }

    @Override
    public void removeEventListener(PartnerRecyclerView.ListEventListener listEventListener) {
        // Removes only the first equal entry; removing a listener that is not registered does
        // nothing.
        mEventListeners.remove(listEventListener);
    }

    public void stopHideAllViewHolder() {
        // Mirrors hideAllViewHolder: the flag is cleared first, then level-1 holders are made
        // visible again.
        mHideAll = false;
        travel(new IWidget.Traveler() {
            int mLevel = 0;

            @Override
            protected void decreaseLevel() {
                mLevel -= 1;
            }

            @Override
            protected void increaseLevel() {
                mLevel += 1;
            }

            @Override
            public boolean onTravel(IWidget widget) {
                if (mLevel != 1) {
                    return true;
                }
                if (widget instanceof WidgetViewHolder) {
                    ((WidgetViewHolder) widget).makeVisible();
                }
                return true;
            }
        });
    }

    @Override
    public void tryToSyncCellPlayableState(CellPlayable cellPlayable, int position) {
        getPresenter().tryToSyncCellPlayableState(cellPlayable, position);
    }

    @Override
    public void tryToUpdateCellPlayableState() {
        getPresenter().tryToUpdateCellPlayableState();
    }

    public void updateData() {
        // Forces a full rebind through notifyDataSetChanged rather than item-level notifications.
        getIView().notifyDataSetChanged();
    }

    @Override
    protected String getLogTag() {
        return "BaseListWidget";
    }

    @Override
    public void getDisplayedCell(int offset, int spanCount, SparseArrayCompat<Boolean> output) {
        getIView().getDisplayedCell(offset, spanCount, output);
    }
}
