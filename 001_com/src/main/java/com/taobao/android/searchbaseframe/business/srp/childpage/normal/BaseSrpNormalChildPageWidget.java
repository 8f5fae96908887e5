/*
 * Runs one search-results child page. It builds the view (scene-layer or plain, chosen from page
 * config), the presenter, the list widget and the filter widget through the configured factories,
 * then turns header beans into widgets kept in five role lists. Each header comes from a weex,
 * muise or native mod creator, is bound to its bean, and is recorded by type in a temporary map.
 * After a round of add*Header calls, commitHeaders destroys the older scrap widgets and turns the
 * temporary map into the new scrap, so the next round can reuse a widget of the same type.
 * showHeaderWidgets posts the role lists so other parts can lay them out, and tab and lifecycle
 * calls are passed on to the list widget or the scope datasource.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.meta.IHeaderReuseFilter;
import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseSrpNormalChildPageWidget
        extends BaseSrpWidget<FrameLayout, IBaseSrpNormalChildPageView, IBaseSrpNormalChildPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpNormalChildPageWidget, CellExposeable {

    private static final String LOG_TAG = "BaseSrpChildPageWidget";

    /**
     * createIView uses SCENE_V_CREATOR when the page config flag showSceneLayer is true, and
     * V_CREATOR otherwise; both fields are public and static, so a replacement affects every later
     * instance.
     */
    public static Creator<Void, ? extends IBaseSrpNormalChildPageView> V_CREATOR = BaseSrpNormalChildPageView.CREATOR;
    public static Creator<Void, ? extends IBaseSrpNormalChildPageView> SCENE_V_CREATOR = BaseSrpSceneChildPageView.CREATOR;

    private IViewWidget mFilterWidget;

    public IBaseSrpListWidget mListWidget;

    /**
     * Header widgets grouped by role; add*Header fills them, removeAll*Headers clears them, and
     * showHeaderWidgets hands the same list objects to the event.
     */
    public final List<IViewWidget> mFoldWidgets = new ArrayList<>();
    public final List<IViewWidget> mBottomFoldWidgets = new ArrayList<>();
    public final List<IViewWidget> mHalfStickyWidgets = new ArrayList<>();
    public final List<IViewWidget> mStickyWidgets = new ArrayList<>();
    public final List<IViewWidget> mSceneLayerWidgets = new ArrayList<>();

    /**
     * Widgets from the last committed round, keyed by bean type; getScrappedWidget takes them from
     * the front of each list, and commitHeaders destroys whatever is left.
     */
    private final Map<String, List<IViewWidget>> mScrapWidgets = new HashMap<>();  // 废弃的Widget
    /**
     * Widgets created or reused since the last commitHeaders, keyed by bean type; commitHeaders
     * moves them into mScrapWidgets.
     */
    private final Map<String, List<IViewWidget>> mTempWidgets = new HashMap<>();   // 临时Widget,转换为ScrapWidget时清空

    /**
     * Read once at construction. When false, addToScrap and getScrappedWidget do nothing, so both
     * maps stay empty and removeAll*Headers destroy widgets right away.
     */
    private final boolean mEnableHeaderReuse;
    private final IHeaderReuseFilter mHeaderFilter;

    private Bundle mArguments;
    /**
     * Set in createIView. Every cast of getIView() to BaseSrpSceneChildPageView is guarded by this
     * flag.
     */
    private boolean mShowSceneLayer;


    public BaseSrpNormalChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, holder, model, container, setter);
        mEnableHeaderReuse = c().config().misc().ENABLE_SRP_HEADER_REUSE;
        mHeaderFilter = c().config().misc().headerReuseFilter;
    }

    /**
     * Appends the widget to the list for its type and creates that list on first use, so several
     * widgets of one type are kept in insertion order.
     */
    private void addToScrap(Map<String, List<IViewWidget>> scrap, String type, IViewWidget widget) {
        if (!mEnableHeaderReuse) {  // 控制总开关
            return;
        }
        List<IViewWidget> widgets = scrap.get(type);
        if (widgets == null) {
            widgets = new ArrayList<>();
            scrap.put(type, widgets);
        }
        widgets.add(widget);
    }

    /**
     * Destroys and detaches every widget still in scrap, meaning ones that were not reused this
     * round, and then empties the map.
     */
    private void clearScrapWidgets() {
        Collection<List<IViewWidget>> collection = mScrapWidgets.values();
        if (collection == null) return;
        for (List<IViewWidget> widgets : collection) {
            if (widgets == null || widgets.isEmpty()) {
                continue;
            }
            for (IViewWidget widget : widgets) {
                widget.destroyAndRemoveFromParent();
            }
        }
        mScrapWidgets.clear();
    }

    /**
     * 创建header widget，并把该widget添加到view的指定容器中
     * @param bean header数据
     * @param widgetList 用于存储所有的header widget
     * @param container header的指定容器，可为空，为空时不添加到容器
     */
    private void createAndAddHeaderWidget(BaseTypedBean bean, List<IViewWidget> widgetList, @Nullable final ViewGroup container) {
        // Reuse is tried first; a reused widget skips creation but is still rebound to the new
        // bean below.
        IViewWidget basicHeaderWidget = getScrappedWidget(bean.type);
        if (basicHeaderWidget == null) {
            // Dynamic mods need both a template for bean.type from the scope datasource and a
            // configured creator; if either is missing the header is silently dropped.
            if (ModParserRegistration.isWeex(bean)) {
                TemplateBean templateBean = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(bean.type);
                if (templateBean == null) return;
                Creator creator = ((HeaderFactory)c().factory().header()).weexModWidget;
                if (creator == null) return;
                BaseDynModParamPack p = new BaseDynModParamPack(getCreatorParam(), templateBean);
                basicHeaderWidget = (IViewWidget) creator.create(p);
            } else if (ModParserRegistration.isMuise(bean)) {
                TemplateBean templateBean = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(bean.type);
                if (templateBean == null) return;
                Creator creator = c().factory().muise.modCreator;
                if (creator == null) return;
                BaseDynModParamPack p = new BaseDynModParamPack(getCreatorParam(), templateBean);
                basicHeaderWidget = (IViewWidget) creator.create(p);
            } else {
                BaseSrpParamPack pack = getCreatorParam();
                // Native mods get a fresh LinearLayout as their creation container and are built
                // by bean class through the mod factory.
                pack.container = new LinearLayout(mActivity);
                basicHeaderWidget = c().modFactory().create(bean.getClass(), pack);
            }
        }
        if (basicHeaderWidget == null) return;

        widgetList.add(basicHeaderWidget);
        // The view must exist before binding, and a reused widget already has one.
        basicHeaderWidget.ensureView();
        basicHeaderWidget.bindWithData(bean);
        // Only sticky headers in scene-layer mode pass a container; all other headers are placed
        // by whoever receives the HeaderWidgetChanged event.
        if (container != null) {
            container.addView(basicHeaderWidget.getView());
        }
        // Recording the widget here is what lets it be reused after the next commitHeaders.
        addToScrap(mTempWidgets, bean.type, basicHeaderWidget);

        c().log().d(LOG_TAG, "create sub header widget and bind with data");
    }

    /**
     * Returns null unless reuse is on, the type is non-empty, a filter exists and accepts the
     * type, and scrap still holds a widget of that type. Removing the head means each scrapped
     * widget is handed out at most once: with two scrapped widgets of type "a", the third request
     * for "a" gets null and a new widget is created.
     */
    private IViewWidget getScrappedWidget(String type) {
        if (!mEnableHeaderReuse) {  // 控制总开关
            return null;
        }
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        // A missing filter turns reuse off for every type, even when ENABLE_SRP_HEADER_REUSE is
        // true.
        if (mHeaderFilter == null || !mHeaderFilter.isHeaderSupportReuse(type)) {
            return null;
        }
        List<IViewWidget> list = mScrapWidgets.get(type);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.remove(0);
    }

    public void addBottomFoldHeader(BaseTypedBean bean) {
        createAndAddHeaderWidget(bean, mBottomFoldWidgets, null);
    }

    @Override
    public void addExposeListener(CellExposeListener listener) {
        if (mListWidget != null) {
            mListWidget.addExposeListener(listener);
        }
    }

    public void addFoldHeader(BaseTypedBean bean) {
        createAndAddHeaderWidget(bean, mFoldWidgets, null);
    }

    public void addHalfStickyHeader(BaseTypedBean bean) {
        createAndAddHeaderWidget(bean, mHalfStickyWidgets, null);
    }

    /**
     * Same steps as createAndAddHeaderWidget, but with the scene-layer creators for weex and
     * muise. It also replaces the presenter's height provider, so the last scene header added
     * wins, and a header that is not a provider clears it.
     */
    public void addSceneHeader(BaseTypedBean bean) {
        IViewWidget sceneWidget = getScrappedWidget(bean.type);
        if (sceneWidget == null) {
            if (ModParserRegistration.isWeex(bean)) {
                TemplateBean templateBean = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(bean.type);
                if (templateBean == null) return;
                Creator creator = ((HeaderFactory)c().factory().header()).sceneLayerModWidget;
                if (creator == null) return;
                BaseDynModParamPack p = new BaseDynModParamPack(getCreatorParam(), templateBean);
                sceneWidget = (IViewWidget) creator.create(p);
            } else if (ModParserRegistration.isMuise(bean)) {
                TemplateBean templateBean = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(bean.type);
                if (templateBean == null) return;
                Creator creator = ((HeaderFactory)c().factory().header()).sceneLayerMuiseModWidget;
                if (creator == null) return;
                BaseDynModParamPack p = new BaseDynModParamPack(getCreatorParam(), templateBean);
                sceneWidget = (IViewWidget) creator.create(p);
            } else {
                BaseSrpParamPack pack = getCreatorParam();
                pack.container = new LinearLayout(mActivity);
                sceneWidget = c().modFactory().create(bean.getClass(), pack);
            }
        }
        if (sceneWidget == null) return;

        mSceneLayerWidgets.add(sceneWidget);
        sceneWidget.ensureView();
        sceneWidget.bindWithData(bean);
        if (sceneWidget instanceof ISceneLayerHeightProvider) {
            getPresenter().setSceneLayerHeightProvider((ISceneLayerHeightProvider) sceneWidget);
        } else {
            getPresenter().setSceneLayerHeightProvider(null);
        }
        // Inserting at index 0 puts each newly added scene header before the ones added earlier in
        // the container.
        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().addView(sceneWidget.getView(), 0);
        }
        addToScrap(mTempWidgets, bean.type, sceneWidget);

        c().log().d(LOG_TAG, "create sub header widget and bind with data");
    }

    public void addStickyHeader(BaseTypedBean bean) {
        // In scene-layer mode sticky headers go straight into the view's sticky container;
        // showHeaderWidgets then sends an empty sticky list so they are not placed twice.
        if (mShowSceneLayer) {
            LinearLayout container = ((BaseSrpSceneChildPageView) getIView()).getStickyContainer();
            createAndAddHeaderWidget(bean, mStickyWidgets, container);
        } else {
            createAndAddHeaderWidget(bean, mStickyWidgets, null);
        }
    }

    @Override
    public void bindHeaderPartner() {
        postScopeEvent(ChildPageEvent.BindHeader.create(), "childPageWidget");
    }

    /**
     * Does nothing until createListWidget has produced a BaseSrpListWidget. The swipe layout is
     * the root view itself or, in scene-layer mode, the auction area; pull offsets and scene-layer
     * expand, fold and hide callbacks are reposted as scope events.
     */
    public void bindSwipeTarget() {
        if (mListWidget != null && getView() != null) {
            if (mListWidget instanceof BaseSrpListWidget) {
                SwipeRefreshFrameLayout swipeRefreshFrameLayout = null;
                if (getView() instanceof SwipeRefreshFrameLayout) {
                    swipeRefreshFrameLayout = (SwipeRefreshFrameLayout) getView();
                } else {
                    if (mShowSceneLayer) {
                        swipeRefreshFrameLayout = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();
                    }
                }
                if (swipeRefreshFrameLayout == null) return;

                swipeRefreshFrameLayout.bindSwipeTarget(((BaseSrpListWidget) mListWidget).getRecyclerView());
                swipeRefreshFrameLayout.setPullingListener(new SwipeRefreshFrameLayout.PullingListener() {
                    @Override
                    public void offsetChanged(float y) {
                        postScopeEvent(PageEvent.ListPulled.create(y), "childPageWidget");
                    }

                    @Override
                    public void sceneLayerExpand(String reason) {
                        postScopeEvent(PageEvent.SceneLayerExpand.create(reason), "childPageWidget");
                    }

                    @Override
                    public void sceneLayerFold(String reason) {
                        postScopeEvent(PageEvent.SceneLayerFold.create(reason), "childPageWidget");
                    }

                    @Override
                    public void sceneLayerHidden(String reason) {
                        postScopeEvent(PageEvent.SceneLayerHidden.create(reason), "childPageWidget");
                    }
                });
            }
        }
    }

    /**
     * Order matters: clearing first destroys the unreused widgets of the previous round before
     * their lists are overwritten by putAll. Widgets reused this round were already removed from
     * scrap by getScrappedWidget, so they survive. Clearing mTempWidgets then starts a new round.
     */
    public void commitHeaders() {
        clearScrapWidgets();
        mScrapWidgets.putAll(mTempWidgets);
        mTempWidgets.clear();
    }

    /**
     * Returns null and leaves mFilterWidget unchanged when no filter creator is configured.
     */
    public IViewWidget createFilterWidget() {
        Creator creator = ((ChildPageFactory) c().factory().childPage()).filterWidget;
        if (creator == null) return null;
        mFilterWidget = (IViewWidget) creator.create(getCreatorParam());
        return mFilterWidget;
    }

    public IBaseSrpListWidget createListWidget() {
        // The list view is added to getListContainer() rather than to the root, so in scene-layer
        // mode it lands in the scene view's list container; removing it throws.
        BaseSrpParamPack p = getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getListContainer().addView(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove list from page");
            }
        });
        mListWidget = ((ChildPageFactory) c().factory().childPage()).listWidget.create(p);
        return mListWidget;
    }

    public ViewGroup getListContainer() {
        if (mShowSceneLayer) {
            return ((BaseSrpSceneChildPageView) getIView()).getListContainer();
        }
        return getView();
    }

    @Override
    protected IBaseSrpNormalChildPagePresenter createIPresenter() {
        return ((ChildPageFactory) c().factory().childPage()).normalChildPagePresenter.create(null);
    }

    @Override
    protected IBaseSrpNormalChildPageView createIView() {
        // A missing or non-Boolean config value counts as false.
        Object showSceneLayer = ((WidgetModelAdapter) getModel()).getPageModel().getPageConfig("showSceneLayer");
        mShowSceneLayer = showSceneLayer instanceof Boolean && (boolean) showSceneLayer;
        if (mShowSceneLayer) {
            return SCENE_V_CREATOR.create(null);
        }
        return V_CREATOR.create(null);
    }

    @Override
    public void onDestroyChildPage() {
        // Destroys the datasource of this child page's scope, if there is one.
        SearchDatasource datasource = ((WidgetModelAdapter) getModel()).getScopeDatasource();
        if (datasource != null) {
            SearchLog.logD(LOG_TAG, "destroy datasource: " + datasource);
            datasource.destroy();
        }
    }

    @Override
    public void onTabChanged() {
        // Reads the tab and page_name of the previous current datasource before switching the page
        // model to this page's datasource; the event carries both the old and the new pair.
        String beforeTab = ((WidgetModelAdapter) getModel()).getPageModel().getCurrentDatasource().getTab();
        String beforePN = ((WidgetModelAdapter) getModel()).getPageModel().getCurrentDatasource().getParamValue("page_name");
        ((WidgetModelAdapter) getModel()).getPageModel().setCurrentDatasource((BaseSearchDatasource<? extends BaseSearchResult, ?>) ((WidgetModelAdapter) getModel()).getScopeDatasource());
        postEvent(ChildPageEvent.TabChanged.create(beforeTab, beforePN, ((WidgetModelAdapter) getModel()).getScopeDatasource().getTab(), ((WidgetModelAdapter) getModel()).getScopeDatasource().getParamValue("page_name")));
    }

    @Override
    public void onTabEnter() {
        if (mListWidget != null) {
            mListWidget.onTabEnter();
        }
    }

    @Override
    public void onTabLeave() {
        if (mListWidget != null) {
            mListWidget.onTabLeave();
        }
    }

    /**
     * With reuse on, widgets are not destroyed here because they are still held in mTempWidgets or
     * mScrapWidgets, and commitHeaders either reuses or destroys them; the role list is cleared in
     * both cases.
     */
    public void removeAllBottomFoldHeaders() {
        if (!mEnableHeaderReuse) {
            for (IViewWidget widget : mBottomFoldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        }
        mBottomFoldWidgets.clear();
    }

    public void removeAllFoldHeaders() {
        if (!mEnableHeaderReuse) {
            for (IViewWidget widget : mFoldWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        }
        mFoldWidgets.clear();
    }

    public void removeAllHalfStickyHeaders() {
        if (!mEnableHeaderReuse) {
            for (IViewWidget widget : mHalfStickyWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        }
        mHalfStickyWidgets.clear();
    }

    public void removeAllSceneHeaders() {
        if (!mEnableHeaderReuse) {
            for (IViewWidget widget : mSceneLayerWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        }
        mSceneLayerWidgets.clear();
        // In scene-layer mode the scene views are also detached from their container, since
        // addSceneHeader added them there directly.
        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().removeAllViews();
        }
    }

    public void removeAllStickyHeaders() {
        if (!mEnableHeaderReuse) {
            for (IViewWidget widget : mStickyWidgets) {
                widget.destroyAndRemoveFromParent();
            }
        }
        mStickyWidgets.clear();
        // Sticky views added to the scene view's sticky container are detached as well.
        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getStickyContainer().removeAllViews();
        }
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        if (mListWidget != null) {
            mListWidget.removeExposeListener(listener);
        }
    }

    @Override
    public void setTabArguments(Bundle arguments) {
        mArguments = arguments;
    }

    @Override
    public void showHeaderWidgets() {
        // In scene-layer mode the sticky list is replaced by an empty list because addStickyHeader
        // already placed those views in the sticky container.
        if (mShowSceneLayer) {
            ChildPageEvent.HeaderWidgetChanged event = ChildPageEvent.HeaderWidgetChanged.create(mFoldWidgets, mHalfStickyWidgets, Collections.<IViewWidget>emptyList(), mSceneLayerWidgets);
            event.bottomFoldWidgets = mBottomFoldWidgets;
            postEvent(event);
        } else {
            ChildPageEvent.HeaderWidgetChanged event = ChildPageEvent.HeaderWidgetChanged.create(mFoldWidgets, mHalfStickyWidgets, mStickyWidgets, mSceneLayerWidgets);
            event.bottomFoldWidgets = mBottomFoldWidgets;
            postEvent(event);
        }
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return "childPageWidget";
    }

    @Override
    public void bindWithData(@Nullable Void data) {
        getPresenter().bindData();
    }

    @Override
    public void updateSharedComponent() {

    }
}
