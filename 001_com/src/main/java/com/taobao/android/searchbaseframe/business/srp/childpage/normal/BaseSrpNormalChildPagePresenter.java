/*
 * Drives a search result child page: it creates the list, filter and optional scene layer widgets
 * once, starts or reuses a search on its scope datasource, and rebuilds five header groups from
 * each new result's theme layout. When page config turns the scene layer on, it keeps appbar
 * height, appbar offset, measured sticky height and an extra scene layer offset as shared state.
 * Each change to that state ends in onOffsetChanged, which re-translates the auction area, crop
 * view and list container. init must run before bindData, because the scene layer branch of setup
 * reads the flag that init sets.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.fulltracelifecycle.SRPFullTraceLifeCycleWatcher;
import com.taobao.android.searchbaseframe.business.srp.header.event.HeaderEvent;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpNormalChildPagePresenter extends AbsPresenter<IBaseSrpNormalChildPageView, BaseSrpNormalChildPageWidget> implements IBaseSrpNormalChildPagePresenter {

    private static final String LOG_TAG = "BaseSrpChildPagePresenter";

    /**
     * Laid-out height of the sticky container, recorded by the layout listener; stays 0 until the
     * first layout when the scene layer is on, and is what getStickyHeight returns.
     */
    private int mStickyHeight = 0;
    /**
     * Appbar height from the last SyncAppbarHeight event, with the scene layer height added when
     * the reported value was smaller than it.
     */
    private int mAppbarHeight = 0;
    /**
     * Latest moved offset from AppBarMove, added to the appbar height in every translation.
     */
    private int mHeaderOffset = 0;
    protected int mSceneLayerExtraOffset = 0;//场景层第一次展开时，搜索列表需要下移的高度（展开状态-折叠状态）
    /**
     * Set in init from the showSceneLayer page config; most scene layer handlers return early
     * while it is false.
     */
    private boolean mShowSceneLayer;
    private ISceneLayerHeightProvider mSceneLayerHeightProvider = null;
    // 场景层状态：10001 折叠，10002 展开，10003 隐藏
    private int mCurrentStatus = 10001;
    /**
     * Guards list and widget setup so that repeated bindData calls create widgets and subscribe
     * only once.
     */
    protected boolean mWidgetsCreated = false;


    /**
     * Auction area swipe follows the provider while the scene layer is on: a null provider, or one
     * that cannot expand, turns swipe off. handleSearchResult passes null on each new result, so
     * swipe stays off until a provider is set again.
     */
    @Override
    public void setSceneLayerHeightProvider(ISceneLayerHeightProvider sceneLayerHeightProvider) {
        mSceneLayerHeightProvider = sceneLayerHeightProvider;
        if(mShowSceneLayer){
            SwipeRefreshFrameLayout auctionArea = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();
            if (mSceneLayerHeightProvider != null && mSceneLayerHeightProvider.canExpand()) {
                auctionArea.enableSwipe(true);
            } else {
                auctionArea.enableSwipe(false);
            }
        }
    }

    /**
     * create 新页面，主动调用doNewSearch
     */
    @Override
    public void bindData() {
        //初始化list
        initListWidget(mWidgetsCreated);
        //初始化其他widget
        initOtherWidgets(mWidgetsCreated);
        // Set only after both init calls, so their setup runs on the first bindData alone.
        mWidgetsCreated = true;
        AbsSearchDatasource dataSource = getWidget().getModel().getScopeDatasource();
        // With no result yet, a fresh search starts and its result comes back through
        // SearchEvent.After. An existing result is replayed as new so headers are rebuilt, then
        // BindData goes to the childPageWidget scope this presenter subscribed to.
        if (dataSource.getTotalSearchResult() == null) {
            dataSource.doNewSearch();
        } else {
            handleSearchResult(true, false);
            getWidget().postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
        }
    }

    @Override
    public int getStickyHeight() {
        return mStickyHeight;
    }

    /**
     * 子页面可以通过这个方法知道搜索结果
     */
    public void onEventMainThread(SearchEvent.After event) {
        // Results that are not new, such as later pages, are dropped at the top of
        // handleSearchResult.
        handleSearchResult(event.isNew(), true);
    }

    /**
     * For a new search it clears all five header groups and resets the provider and extra offset
     * before reading the result. A null or failed result stops after that clearing, leaving
     * headers empty, and a failure is reported to the lifecycle watcher when one exists.
     */
    public void handleSearchResult(boolean isNew, boolean doUpdate){
        SRPFullTraceLifeCycleWatcher watcher = getWidget().getModel().getScopeDatasource().getSrpLifeCycleWatcher();
        if (!isNew) {
            return;
        }

        getWidget().removeAllBottomFoldHeaders();
        getWidget().removeAllFoldHeaders();
        getWidget().removeAllStickyHeaders();
        getWidget().removeAllHalfStickyHeaders();
        getWidget().removeAllSceneHeaders();

        setSceneLayerHeightProvider(null);
        mSceneLayerExtraOffset = 0;

        BaseSearchResult result = (BaseSearchResult) getWidget().getModel().getScopeDatasource().getTotalSearchResult();
        if (result == null) {
            c().log().e(LOG_TAG, "result is null when search finished");
            return;
        }

        if (result.isFailed()) {
            if (null != watcher) {
                watcher.exception(null);
            }
            return;
        } else {
            handleUTPageName(result);
        }

        ResultLayoutInfoBean themeBean = result.getThemeBean();

        // Each theme list holds mod names. A blank name, or a name with no mod in the result, is
        // logged and skipped so the other entries still load; the four loops below follow the same
        // rule.
        for (String string : themeBean.foldHeaders) {
            if (TextUtils.isEmpty(string)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(string);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + string);
            } else {
                getWidget().addFoldHeader(bean);
            }
        }

        for (String string : themeBean.bottomFoldHeaders) {
            if (TextUtils.isEmpty(string)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(string);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + string);
            } else {
                getWidget().addBottomFoldHeader(bean);
            }
        }

        for (String string : themeBean.halfStickyHeaders) {
            if (TextUtils.isEmpty(string)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(string);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + string);
            } else {
                getWidget().addHalfStickyHeader(bean);
            }
        }

        for (String string : themeBean.stickyHeaders) {
            if (TextUtils.isEmpty(string)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(string);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + string);
            } else {
                getWidget().addStickyHeader(bean);
            }
        }

        for (String string : themeBean.sceneHeaders) {
            if (TextUtils.isEmpty(string)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(string);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + string);
            } else {
                getWidget().addSceneHeader(bean);
            }
        }
        AbsSearchDatasource currentDatasource = getWidget().getModel().getCurrentDatasource();
        AbsSearchDatasource scopeDatasource = getWidget().getModel().getScopeDatasource();
        // Headers are shown only when this page's scope datasource is the model's current one, so
        // a background tab builds headers without showing them; commitHeaders runs either way.
        if (currentDatasource == scopeDatasource) {
            getWidget().showHeaderWidgets();
        }

        getWidget().commitHeaders();
    }

    @Override
    public void init() {
        Object showSceneLayer = getWidget().getModel().getPageModel().getPageConfig("showSceneLayer");
        // Any value that is not a Boolean, including a missing config, leaves the scene layer off.
        mShowSceneLayer = showSceneLayer instanceof Boolean && (Boolean) showSceneLayer;
        getWidget().ensureView();
    }

    protected void initListWidget(boolean widgetsCreated) {
        if (widgetsCreated) {
            return;
        }
        // Subscriptions start only after the list exists; from then on the SearchEvent and page
        // event handlers below receive events.
        getWidget().createListWidget();
        //订阅事件
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");

    }

    /**
     * Empty by default; it runs for each new result that did not fail, before headers are built,
     * so an override can act on it.
     */
    protected void handleUTPageName(@NonNull BaseSearchResult result) {

    }

    protected void initOtherWidgets(boolean widgetsCreated) {
        if (widgetsCreated) {
            return;
        }
        getWidget().createFilterWidget();
        if (mShowSceneLayer) {
            initSceneLayer();
        }
        getWidget().bindSwipeTarget();

    }

    protected void initSceneLayer() {
        // Reached only with the scene layer on, where the view is taken to be the scene child page
        // view.
        BaseSrpSceneChildPageView childPageView = (BaseSrpSceneChildPageView) getIView();

        childPageView.addStickyContainerOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sticky height is the container's laid-out height, for example top 0 and bottom
                // 40 give 40, which then feeds the header height sync and the translations.
                mStickyHeight = bottom - top;
                syncHeaderHeight();
            }
        });
    }

    /**
     * 开始搜索前，如果是新搜索需要还原header
     */
    public void onEventMainThread(SearchEvent.Before event) {
        // Only a new search expands all headers again; paging keeps the current collapse state.
        if (event.isNew()) {
            getWidget().postEvent(HeaderEvent.ExpandAll.create());
        }
    }


    /**
     * H5 或 Weex通过nxHandleEvent事件通信
     */
    public void onEventMainThread(CommonPageEvent.NxHandleEvent event) {
        // Ignored when the event name is empty or the page model is inactive, so only the active
        // page acts on these messages; operateSearchList is the only name handled.
        if (TextUtils.isEmpty(event.event)) {
            return;
        }
        if (!getWidget().getModel().isActive()) {
            return;
        }
        switch (event.event) {
            //操作搜索列表
            case "operateSearchList":
                handleOperateSearchList(event.params);
                break;

        }
    }



    private void handleOperateSearchList(JSONObject params) {
        // Only the scene child page view has an auction area, so other views ignore the request.
        if(!(getIView() instanceof BaseSrpSceneChildPageView)){
            return;
        }
        SwipeRefreshFrameLayout auctionArea = ((BaseSrpSceneChildPageView)getIView()).getAuctionArea();
        // showType chooses the scene layer state; an empty value or a value that matches no case
        // does nothing.
        String expandType = params.getString("showType");
        if (TextUtils.isEmpty(expandType)) {
            return;
        }

        switch (expandType) {
            case "full":
                //表示场景层窗口全展开
                auctionArea.expandSceneLayer("fromWeex");
                break;
            case "normal":
                //表示场景层折叠
                auctionArea.foldSceneLayer("fromWeex");
                break;
            case "hidden":
                //表示场景层收起，表示搜索bar顶在顶部
                String onReachBottomParam = params.getString("onReachBottomHidden");
                // Hiding is skipped only when onReachBottomHidden is exactly YES; any other value,
                // or no value, hides the layer.
                if(!TextUtils.equals(onReachBottomParam, "YES")){
                    auctionArea.hideSceneLayer("fromWeex" );
                }
                break;
        }
    }

    public void onEventMainThread(PageEvent.SceneLayerExpand event) {
        if (!mShowSceneLayer) {
            return;
        }
        // The expand, fold and hidden handlers all need the scene layer on and a provider that can
        // expand.
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        ((BaseSrpSceneChildPageView)getIView()).getAuctionArea().updateSceneLayerStatus(10002);
        mCurrentStatus = 10002;
        animateToExpand(event.immediate);
    }

    public void onEventMainThread(PageEvent.SceneLayerFold event) {
        if (!mShowSceneLayer) {
            return;
        }
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        ((BaseSrpSceneChildPageView)getIView()).getAuctionArea().updateSceneLayerStatus(10001);
        mCurrentStatus = 10001;
        animateToFold();
    }

    public void onEventMainThread(PageEvent.SceneLayerHidden event) {
        if (!mShowSceneLayer) {
            return;
        }
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        ((BaseSrpSceneChildPageView)getIView()).getAuctionArea().updateSceneLayerStatus(10003);
        mCurrentStatus = 10003;
        animateToFold();
        // After folding, the list is scrolled by the full scene layer height, for example 150,
        // through a ScrollListBy page event.
        int sceneLayerHeight = mSceneLayerHeightProvider.getSceneLayerHeight();
        getWidget().postEvent(PageEvent.ScrollListBy.create(sceneLayerHeight));
    }

    private void animateToExpand(boolean immediate) {
        // diff is the extra room an expanded scene layer needs; immediate jumps straight to it,
        // otherwise the offset animates there from its present value.
        int diff = calSceneLayerExpandHeight();

        if (immediate) {
            mSceneLayerExtraOffset = diff;
            onOffsetChanged();
        } else {
            animateMoveList(mSceneLayerExtraOffset, diff);
        }
    }

    private void animateToFold() {
        // Folding and hiding both animate the extra offset from its present value back to 0.
        animateMoveList(mSceneLayerExtraOffset, 0);
    }



    private void animateMoveList(final int start, int end) {
        // Each frame of the 300 ms run writes the animated value into mSceneLayerExtraOffset and
        // reapplies all translations, so a ListPulled offset set during the run is overwritten by
        // the next frame.
        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(start, end);
        animator.setDuration(300);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSceneLayerExtraOffset = (Integer) animation.getAnimatedValue();
                onOffsetChanged();
            }
        });
        animator.start();
    }

    /**
     * The auction area moves down by appbar height plus appbar offset plus extra offset, the crop
     * view moves down by the sticky height, and the list container moves up by appbar height plus
     * offset plus sticky height. For example, appbar 250, offset 10, sticky 40 and extra 30 give
     * 290, 40 and -300.
     */
    private void onOffsetChanged() {
        //场景拦(搜索bar+场景层)位移
        int totalMoveHeight = mAppbarHeight + mHeaderOffset;

        ((BaseSrpSceneChildPageView)getIView()).getAuctionArea().setTranslationY(totalMoveHeight + mSceneLayerExtraOffset);
        //CropView 位移
        ((BaseSrpSceneChildPageView)getIView()).getListCropView().setTranslationY(mStickyHeight);
        //列表位移
        ((BaseSrpSceneChildPageView)getIView()).getListContainer().setTranslationY(-(totalMoveHeight + mStickyHeight));
    }

    /**
     * Returns expanded height minus normal scene layer height, for example 600 - 150 = 450, or 0
     * with no provider.
     */
    private int calSceneLayerExpandHeight() {
        if (mSceneLayerHeightProvider == null) {
            return 0;
        }
        return mSceneLayerHeightProvider.getExpandHeight() - mSceneLayerHeightProvider.getSceneLayerHeight();
    }

    public void onEventMainThread(PageEvent.SyncAppbarHeight event) {
        if (!getWidget().getModel().isActive()) {
            return;
        }
        if (!this.mShowSceneLayer) {
            return;
        }
        mAppbarHeight = event.height;
        // A reported height below the scene layer height is taken to leave the layer out, so the
        // layer height is added: 100 with a layer of 150 becomes 250, while 200 stays 200.
        if (mSceneLayerHeightProvider != null && event.height < mSceneLayerHeightProvider.getSceneLayerHeight()) {//高度包括场景层（搜索bar）部分
            mAppbarHeight += mSceneLayerHeightProvider.getSceneLayerHeight();
        }
        syncHeaderHeight();
    }

    public void onEventMainThread(PageEvent.AppBarMove event) {
        if (!this.mShowSceneLayer) {
            return;
        }
        if (!getWidget().getModel().isActive()) {
            return;
        }
        mHeaderOffset = event.movedOffset;
        onOffsetChanged();
    }

    private void syncHeaderHeight() {
        // Posts appbar plus sticky height, for example 250 + 40 = 290, and reapplies translations
        // only while the model is active; inactive pages skip both.
        if (getWidget().getModel().isActive()) {
            PageEvent.SyncHeaderHeight event = PageEvent.SyncHeaderHeight.create(mAppbarHeight + mStickyHeight);
            getWidget().postEvent(event);
            onOffsetChanged();
        }
    }

    public void onEventMainThread(PageEvent.ListPulled event) {
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        // When expanded, the pull is added to the expand height; otherwise the pull alone is the
        // offset. The result is clamped at 0: expanded with diff 450 and a pull of -500 gives -50,
        // stored as 0, while folded with a pull of 80 gives 80.
        if (mCurrentStatus == 10002) {
            mSceneLayerExtraOffset = (int) (calSceneLayerExpandHeight() + event.offset);
        } else {
            mSceneLayerExtraOffset = (int) event.offset;
        }
        mSceneLayerExtraOffset = Math.max(0,mSceneLayerExtraOffset);
        onOffsetChanged();

    }

}
