/*
 * Drives a paged search container whose child pages sit under top and tab headers. init attaches
 * the widget, subscribes to the init datasource and widget events, and applies the padding config.
 * The first new search result rebuilds the top and tab headers from the result's layout info and
 * sets the pager's page count, while partial results rebuild only the header groups they name.
 * Child page widgets are built lazily per tab id and cached in mChildPages, which the view's pager
 * adapter reads through ensureChildPageView and getChildPageRecyclerView. Header offset changes go
 * to the widget, refresh each child page's exposure location and switch visibility notices for
 * each top header.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.VisibleStateListener;
import com.taobao.android.searchbaseframe.util.Pair;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 容器业务逻辑Presenter。
 */
public class BaseXslPagePresenter extends AbsPresenter<IBaseXslPageView, BaseXslPageWidget> implements IBaseXslPagePresenter {
    private static final String LOG_TAG = "BaseXslPagePresenter";

    public static final String BG_TYPE_IMAGE_LOCAL = "_image_local_";
    public static final String BG_TYPE_IMAGE = "image";

    //是否设置过Tab相关信息
    private boolean mTabSetted = false;
    //当前Tab的index，-1为未初始化，-2为初始化完成过
    private int mCurrentTabIndex = -1;
    //当前Tab的总数
    private int mCurrentTabCount = 0;
    //所有子页面容器的Widget持有关系表
    private SparseArray<IBaseXslNormalChildPageWidget> mChildPages = new SparseArray<>();

    //所有常驻头的Widget以及其当前的显示状态
    private final ArrayList<Pair<IViewWidget, Boolean>> mTopHeadersStates = new ArrayList<>();

    //是否已经处理过初始化的SearchEvent
    private boolean mInitSearchEventNotified = false;

    /**
     * 添加Header控件
     */
    private void addHeaderWidget() {
        // Only reached from the SearchEvent.After handler, after it has checked that the total
        // result is non-null and not failed. The top headers are added before the tab headers.
        final XslSearchResult searchResult = (XslSearchResult) getWidget().getModel().getInitDatasource().getTotalSearchResult();
        final XslLayoutInfo xslLayout = searchResult.getLayoutInfo();
        addTopWidget(searchResult, xslLayout);
        addTabWidget(searchResult, xslLayout);
    }

    private void addTabWidget(XslSearchResult searchResult, XslLayoutInfo xslLayout) {
        // The index starts at -1 and is raised before any skip, so the logged index is the entry's
        // position in tabHeaders. For ["", "a"], "a" is logged as 1.
        int index = -1;
        for (String tabHeader : xslLayout.tabHeaders) {
            index++;

            if (TextUtils.isEmpty(tabHeader)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }

            final BaseTypedBean mod = searchResult.getMod(tabHeader);
            if (mod == null) {
                c().log().e(LOG_TAG, "no mod for : " + tabHeader);
                continue;
            }
            getWidget().addTabHeader(mod);
            c().log().df(LOG_TAG, "Create TabHeader(%d): %s", index, mod.type);
        }
    }

    private void addTopWidget(XslSearchResult searchResult, XslLayoutInfo xslLayout) {
        int index = -1;
        for (String topHeader : xslLayout.topHeaders) {
            index++;

            if (TextUtils.isEmpty(topHeader)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }

            final BaseTypedBean mod = searchResult.getMod(topHeader);
            if (mod == null) {
                c().log().e(LOG_TAG, "no mod for : " + topHeader);
                continue;
            }
            // Only non-null header widgets are tracked, each starting as not visible, so the first
            // offset change sends onWidgetViewVisible to the headers still on screen.
            final IViewWidget headerWidget = getWidget().addTopHeader(mod);
            if (headerWidget != null) {
                mTopHeadersStates.add(Pair.<IViewWidget, Boolean>create(headerWidget, false));
            }
            c().log().df(LOG_TAG, "Create TopHeader(%d): %s", index, mod.type);
        }
    }

    /**
     * 监听配置变化事件，也在第一次的时候调用，目前保留两个Key：
     * 1. "XslPageConfig_TopPaddingTop": 分区头部的padding，单位px，Integer
     * 2. "XslPageConfig_TopPaddingBottom": 分区尾部的padding，单位px，Integer
     */
    private void updatePaddings() {
        // Each padding stays 0 unless its page config value is an Integer.
        int paddingTop = 0;
        int paddingBottom = 0;
        final PageModel pageModel = getWidget().getModel().getPageModel();
        final Object pt = pageModel.getPageConfig("XslPageConfig_TopPaddingTop");
        if (pt instanceof Integer) {
            paddingTop = (Integer) pt;
        }
        final Object pb = pageModel.getPageConfig("XslPageConfig_TopPaddingBottom");
        if (pb instanceof Integer) {
            paddingBottom = (Integer) pb;
        }
        getIView().setTopPaddings(paddingTop, paddingBottom);
        // When the xsl config's colorPadding flag is set, the view paints fixed colours on the top
        // and tab areas.
        if (((SFXslConfig) c().config().xsl()).colorPadding) {
            getIView().enablePaddingColor();
        }
    }

    @Override
    public View ensureChildPageView(int tabId) {
        // Returns the cached widget, so a pager that instantiates the same position again reuses
        // one widget per tab id.
        if (mChildPages.get(tabId) != null) {
            return mChildPages.get(tabId).getView();
        }

        final XslDatasource ds = (XslDatasource) getWidget().getModel().getInitDatasource();
        final int defaultTabIndex = ds.getCurrentTabIndex();
        // The first argument is true for every tab except the datasource's current tab index.
        final BaseXslNormalChildPageWidget childPageWidget = (BaseXslNormalChildPageWidget) getWidget().createChildPageWidget(tabId != defaultTabIndex, tabId);
        mChildPages.put(tabId, childPageWidget);
        return childPageWidget.getView();
    }

    @Override
    public RecyclerView getChildPageRecyclerView(int tabId) {
        // The adapter calls ensureChildPageView for this tab id first, so the cache entry is
        // expected to exist.
        return mChildPages.get(tabId).getRecyclerView();
    }

    @Override
    public BaseXslNormalChildPageWidget getChildPageWidget(int tabId) {
        // Returns null for a tab whose page has not been created yet.
        return (BaseXslNormalChildPageWidget) mChildPages.get(tabId);
    }

    @Override
    public void init() {
        // The datasource subscription feeds the SearchEvent handlers, and the widget subscription
        // feeds the XslPagePaddingEvent handler. Paddings are applied once here and again on each
        // padding event.
        getWidget().attachToContainer();
        getWidget().createChituWidget();
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        updatePaddings();
    }

    @Override
    public boolean isChildViewCreated(int tabId) {
        return mChildPages.get(tabId) != null;
    }

    @Override
    public boolean isInitSearchEventNotified() {
        return mInitSearchEventNotified;
    }

    public void onEventMainThread(XslPagePaddingEvent event) {
        updatePaddings();
    }

    @Override
    public void onHeaderOffsetChanged(int dx, int dy, int translateY, int minOffset, int maxOffset,
                                      int topInset, int bottomInset, int topOffset, int tabOffset, int bottomOffset) {
        getWidget().onHeaderOffsetChanged(dx, dy, translateY, minOffset, maxOffset,
                topInset, bottomInset, topOffset, tabOffset, bottomOffset);
        // Every cached child page updates its exposure location on each offset change, whether or
        // not it is the selected tab.
        for (int i = 0; i < mChildPages.size(); i++) {
            mChildPages.valueAt(i).updateExposeLocation();
        }

        //处理常驻Header显示隐藏切换
        int displayHeight = 0;
        // Header heights are summed in order, and a header counts as hidden once the running sum
        // fits within translateY - minOffset. With heights 100 and 50 and a scroll of 120, the
        // first header (sum 100) is hidden and the second (sum 150) stays visible. Listeners hear
        // only about state changes.
        for (Pair<IViewWidget, Boolean> pair : mTopHeadersStates) {
            final IViewWidget headerWidget = pair.first;
            final boolean headerState = pair.second;
            displayHeight += headerWidget.getView().getHeight();
            if (displayHeight <= translateY - minOffset) {
                if (headerState) {
                    pair.second = false;
                    if (headerWidget instanceof VisibleStateListener) {
                        ((VisibleStateListener) headerWidget).onWidgetViewInvisible();
                    }
                }
            } else {
                if (!headerState) {
                    pair.second = true;
                    if (headerWidget instanceof VisibleStateListener) {
                        ((VisibleStateListener) headerWidget).onWidgetViewVisible();
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tab entry and leave are driven by onTabChangedTo, not here. This only broadcasts the new
        // pager position as an event.
        getWidget().postEvent(XslChildPageEvent.TabSelected.create(position));
    }

    @Override
    public void onTabChangedTo(int tabIndex) {
        // The first call only moves -1 to -2 and enters no tab. Later calls with a new index leave
        // the old tab (skipped while the index is -2), enter the new one and call
        // bindWithData(null). Repeated calls for the current tab are ignored, because
        // setPrimaryItem can report the same position many times.
        if (mCurrentTabIndex == -1) {
            mCurrentTabIndex = -2;
            return;
        }
        if (mCurrentTabIndex == tabIndex) {//如果没变，忽略之
            return;
        }
        if (mCurrentTabIndex >= 0) {
            mChildPages.get(mCurrentTabIndex).onTabLeave();
        }
        mCurrentTabIndex = tabIndex;
        final BaseXslNormalChildPageWidget childPageWidget = (BaseXslNormalChildPageWidget) mChildPages.get(mCurrentTabIndex);
        childPageWidget.onTabEnter();
        childPageWidget.bindWithData(null);
    }

    @Override
    public void setBackground(String bgType, String bgData) {
        // Any bgType other than these two constants is ignored.
        if (BG_TYPE_IMAGE.equals(bgType)) {
            getIView().setBackgroundImage(bgData);
        } else if (BG_TYPE_IMAGE_LOCAL.equals(bgType)) {
            getIView().setBackgroundImageResource(bgData);
        }
    }

    @Override
    public void switchToTab(int index, boolean smooth) {
        // Clamps the index into [0, count-1]. With 3 tabs, 5 becomes 2 and -1 becomes 0. With 0
        // tabs the index ends at -1, and the method returns without switching.
        if (index < 0) {
            index = 0;
        }
        if (index >= mCurrentTabCount) {
            index = mCurrentTabCount - 1;
        }
        if (index < 0) {
            return;
        }
        getIView().switchToTab(index, smooth);
    }

    @Override
    public void bind(IBaseXslPageView iView, BaseXslPageWidget widget, SCore core) {
        try {
            // The activity start time is read from the SDK's map by activity, and any failure is
            // caught and printed so bind still goes on. The page start time is set only when an
            // entry exists.
            Long activityStartTime = (Long) SearchFrameSDK.getActivityStartTime().get(widget.getActivity());
            if (activityStartTime != null) {
                widget.getModel().getPageModel().getFirstScreenPerfMeasureEvent().setPageStartTime(activityStartTime);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Both timestamps are set before super.bind, so the timing starts before the presenter is
        // bound.
        widget.getModel().getPageModel().getFirstScreenPerfMeasureEvent().setStartTime(System.currentTimeMillis());
        super.bind(iView, widget, core);
    }

    public void onEventMainThread(SearchEvent.After after) {
        // Only new searches count. The notified flag is set even when the result fails, but
        // mTabSetted lets the headers and page count be set only once per presenter.
        if (!after.isNew()) {
            return;
        }
        mInitSearchEventNotified = true;
        final XslSearchResult searchResult = (XslSearchResult) getWidget().getModel().getInitDatasource().getTotalSearchResult();
        if (searchResult != null && !searchResult.isFailed() && !mTabSetted) {
            mTabSetted = true;
            getWidget().removeAllTops();
            getWidget().removeAllTabs();
            addHeaderWidget();
            List<TabBean> tabBeans = searchResult.getTabs();
            // A result without a tab list gets a single page.
            mCurrentTabCount = tabBeans == null ? 1 : tabBeans.size();
            getIView().setPageCount(mCurrentTabCount, searchResult.getDefaultTabIndex());
        }
    }

    public void onEventMainThread(SearchEvent.PartialAfter paEvent) {
        // Partial updates also mark the init event as handled. Only the header groups named in the
        // partial config are rebuilt.
        mInitSearchEventNotified = true;
        final Set<String> partialConfig = paEvent.getPartialConfig();
        final XslSearchResult xslSearchResult = (XslSearchResult) getWidget().getModel().getInitDatasource().getTotalSearchResult();
        final XslLayoutInfo xslLayout = xslSearchResult.getLayoutInfo();
        if (partialConfig.contains("topHeader")) {
            // The tracked visibility states are cleared together with the top widgets, so removed
            // headers get no more visibility notices. Tab headers are not tracked, so that branch
            // has nothing to clear.
            mTopHeadersStates.clear();
            getWidget().removeAllTops();
            addTopWidget(xslSearchResult, xslLayout);
        }

        if (partialConfig.contains("tab")) {
            getWidget().removeAllTabs();
            addTabWidget(xslSearchResult, xslLayout);
        }
    }
}
