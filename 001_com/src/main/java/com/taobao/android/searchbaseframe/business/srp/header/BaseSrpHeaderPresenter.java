/*
 * Presenter that builds the search result header and keeps its sections in step with page events.
 * init reads the scene-layer page config, configures the view, creates the search bar, tab and
 * loading widgets, and subscribes to the datasource and the widget event bus. Layout and app-bar
 * move listeners turn header geometry into PageEvents for the rest of the page. When the header
 * widgets change, all four section containers are rebuilt and the scene-layer mask is resized. The
 * scene widgets are kept so a later SceneHeaderChange can resize the mask again.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;

import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.header.event.HeaderEvent;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IStandardWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

public class BaseSrpHeaderPresenter extends AbsPresenter<IBaseSrpHeaderView, BaseSrpHeaderWidget> implements IBaseSrpHeaderPresenter {
    private static final String LOG_TAG = "BaseSrpHeaderPresenter";
    /**
     * True only when the page config "showSceneLayer" is a Boolean true; it selects which height
     * event is posted and whether the scene mask gets a height.
     */
    private boolean mShowSceneLayer = false;
    /**
     * Set on each HeaderWidgetChanged and read again by SceneHeaderChange, so the mask can be
     * resized without a new widget list.
     */
    private List<IViewWidget> sceneLayerWidgets;

    @Override
    public void init() {
        Object showSceneLayer = ((WidgetModelAdapter) getWidget().getModel()).getPageModel().getPageConfig("showSceneLayer");
        // A missing key, a String "true" or any non-Boolean value all leave the flag false.
        mShowSceneLayer = showSceneLayer instanceof Boolean && (Boolean) showSceneLayer;
        WidgetModelAdapter modelAdapter = (WidgetModelAdapter) getWidget().getModel();
        AbsSearchDatasource datasource = modelAdapter.getInitDatasource();
        // The view reads this flag only in findAllViews, during createView, so it changes the
        // search bar container's level only if the view is created after this call.
        getIView().setStickySearchBar(modelAdapter.isStickySearchBar());
        getWidget().attachToContainer();
        if (modelAdapter.isCreateSearchBar()) {
            getWidget().createSearchBar();
        }
        // The tab widget is skipped when the page has a single child.
        if (!modelAdapter.isSingleChildMode()) {
            getWidget().createTabWidget();
        }
        getWidget().createLoadingWidget();
        // Subscribing to the datasource and then to the widget bus lets the onEventMainThread
        // handlers below receive their events.
        datasource.subscribe(this);
        getIView().addHeaderLayoutListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mShowSceneLayer) {
                    // The reported height is the laid-out height plus the app bar's current
                    // translation, truncated to int; for example bottom 300, top 0 and
                    // translationY -50.5 give 249.
                    getWidget().postEvent(PageEvent.SyncAppbarHeight.create((int) (bottom - top + getIView().getAppBarLayout().getTranslationY())));
                } else {
                    getWidget().postEvent(PageEvent.SyncHeaderHeight.create(((int) (bottom - top + getIView().getAppBarLayout().getTranslationY()))));
                }

            }
        });
        getIView().getAppBarLayout().setAppBarMoveListner(new SlideFrameLayout.AppBarMoveListner() {
            @Override
            public void onAppBarMove(int dy) {
                // Forwards each app bar move as a PageEvent so other page parts can follow the
                // header offset.
                getWidget().postEvent(PageEvent.AppBarMove.create(dy));
            }
        });
        getWidget().subscribeEvent(this);
    }

    /**
     * Fixed false in this base header; these methods can be overridden.
     */
    @Override
    public boolean isImmersed() {
        return false;
    }

    @Override
    public boolean isImmersedStatusBar() {
        return false;
    }

    public void onEventMainThread(HeaderEvent.ExpandAll event) {
        getIView().expandAll();
    }

    public void onEventMainThread(HeaderEvent.FoldAll event) {
        getIView().foldAll();
    }

    public void onEventMainThread(PageEvent.BindPartner event) {
        SearchAppBarLayout.AppBarPartner partner = event.partner;
        getIView().bindPartner(partner);
        // bindPartner runs even for null, which clears the view's partner; the reverse link is set
        // only when a partner exists.
        if (partner != null) {
            partner.setPartner(getIView().getAppBarLayout());
        }
    }

    public void onEventMainThread(SearchEvent.Before event) {
        // Only a new search re-expands the header; other searches keep the current fold state.
        if (!event.isNew()) {
            return;
        }
        getIView().expandAll();
    }

    @Override
    public boolean isEnterBotSearch() {
        return false;
    }

    /**
     * All four containers are emptied first, so widgets from the previous child page never stay in
     * the header.
     */
    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {
        getIView().clearFold();
        getIView().clearHalfSticky();
        getIView().clearSticky();
        getIView().clearBottomFold();

        List<IViewWidget> foldWidgets = event.foldWidgets;
        // A null list leaves that section empty. Each widget must be an IStandardWidget, otherwise
        // the cast throws ClassCastException. Views are appended in list order.
        if (foldWidgets != null) {
            int foldSize = foldWidgets.size();
            for (IViewWidget iViewWidget : event.foldWidgets) {
                IStandardWidget widget = (IStandardWidget) iViewWidget;
                getIView().addToFold(widget.getView(), foldSize);
            }
        }

        List<IViewWidget> halfStickWidgets = event.halfStickyWidgets;
        if (halfStickWidgets != null) {
            int halfStickyWidgetsSize = halfStickWidgets.size();
            for (IViewWidget iViewWidget : event.halfStickyWidgets) {
                IStandardWidget widget = (IStandardWidget) iViewWidget;
                getIView().addToHalfSticky(widget.getView(), halfStickyWidgetsSize);
            }
        }

        List<IViewWidget> stickWidgets = event.stickyWidgets;
        if (stickWidgets != null) {
            int stickyWidgetSize = stickWidgets.size();
            for (IViewWidget iViewWidget : event.stickyWidgets) {
                IStandardWidget widget = (IStandardWidget) iViewWidget;
                getIView().addToSticky(widget.getView(), stickyWidgetSize);
            }
        }

        List<IViewWidget> bottomFoldWidgets = event.bottomFoldWidgets;
        if (bottomFoldWidgets != null) {
            int bottomFoldWidgetsSize = bottomFoldWidgets.size();
            for (IViewWidget iViewWidget : event.bottomFoldWidgets) {
                IStandardWidget widget = (IStandardWidget) iViewWidget;
                getIView().addToBottomFold(widget.getView(), bottomFoldWidgetsSize);
            }
        }

        sceneLayerWidgets = event.sceneLayerWidgets;
        View sceneLayerMask = getIView().getSceneLayerMask();
        if (sceneLayerMask != null) {
            // The height is reset to 0 first, so the mask collapses whenever scene widgets are
            // absent or the scene layer is disabled.
            sceneLayerMask.getLayoutParams().height = 0;
            if (sceneLayerWidgets != null && !sceneLayerWidgets.isEmpty()) {
                IStandardWidget widget = (IStandardWidget) event.sceneLayerWidgets.get(0);
                if (mShowSceneLayer) {
                    // Only the first scene widget sizes the mask. A height provider is preferred;
                    // otherwise the view's current height is used, which is 0 if it has not been
                    // laid out yet.
                    sceneLayerMask.getLayoutParams().height = widget instanceof ISceneLayerHeightProvider ? ((ISceneLayerHeightProvider) widget).getSceneLayerHeight() : widget.getView().getHeight();
                }
            }
        }
    }

    public void onEventMainThread(HeaderEvent.SceneHeaderChange event) {
        View sceneLayerMask = getIView().getSceneLayerMask();
        if (sceneLayerMask != null) {
            // The old height is kept so a layout pass is requested only on an actual change; a
            // height of 120 recomputed as 120 triggers none.
            int oHeight = sceneLayerMask.getLayoutParams().height;
            sceneLayerMask.getLayoutParams().height = 0;
            if (sceneLayerWidgets != null && !sceneLayerWidgets.isEmpty()) {
                IStandardWidget widget = (IStandardWidget) sceneLayerWidgets.get(0);
                if (mShowSceneLayer) {
                    sceneLayerMask.getLayoutParams().height = widget instanceof ISceneLayerHeightProvider ? ((ISceneLayerHeightProvider) widget).getSceneLayerHeight() : widget.getView().getHeight();
                    if (oHeight != sceneLayerMask.getLayoutParams().height) {
                        sceneLayerMask.requestLayout();
                    }
                }
            }
        }
    }

    public void onEventMainThread(PageEvent.ShowHeader event) {
        if (getIView().getView() != null) {
            // Resets the header to fully shown and posts a zero move, so listeners see the same
            // event an app bar move would produce.
            getIView().getView().setOffset(0);
            getWidget().postEvent(PageEvent.AppBarMove.create(0));
        }
    }

    public void onEventMainThread(PageEvent.SetupSceneLayerMask event) {
        // The root view must be a SearchAppBarLayout, otherwise the cast throws.
        SearchAppBarLayout parent = (SearchAppBarLayout) getIView().getView();
        if (parent == null) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // GONE children are skipped, so the flag lands on the first visible child that has
            // layout params; the loop stops there and later children are untouched.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            SearchAppBarLayout.LayoutParams pp = (SearchAppBarLayout.LayoutParams) child.getLayoutParams();
            if (pp != null) {
                pp.stopScroll = event.stopHeaderScroll;
                break;
            }
        }
    }


}
