/*
 * Holds the per-page state of a search results page: the datasource it started with, the
 * datasource now shown, the search context, layout flags for search bar and header, a free-form
 * config map and the bundle URL. Plugins are handed the model from inside the constructor, so they
 * see default flag values before any setter runs. It also owns a one-shot first-screen performance
 * event that tryFireFirstScreenPerfMesasureEvent completes and publishes on the main thread.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.fulltracelifecycle.SRPFullTraceLifeCycleWatcher;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent;

import java.util.HashMap;
import java.util.Map;

public class PageModel<DS extends BaseSearchDatasource<? extends BaseSearchResult, ?>> {

    /**
     * Initial and current datasource begin as the same object; only setCurrentDatasource makes
     * them differ, and the first-screen measurement always reads the initial one.
     */
    private @NonNull DS mInitDatasource;
    private @NonNull DS mCurrentDatasource;
    private @NonNull ISearchContext mSearchContext;       // 当前页面的上下文

    private boolean mSingleChildMode = false;

    private boolean mCreateSearchBar = true;

    private boolean mStickySearchBar = false;

    private boolean mIsShowHeader = true;

    private boolean mIsAlwaysSearchBarShowTop = true;

    private boolean mIsPostScrollEventByList = false;

    private FirstScreenPerfMeasureEvent mFirstScreenPerfMeasureEvent = new FirstScreenPerfMeasureEvent();

    /**
     * Untyped key/value store; the typed getters fall back to a default when the key is missing or
     * holds another type.
     */
    private final Map<String, Object> mPageConfigs = new HashMap<>();

    private String mBundleUrl = null;

    public PageModel(@NonNull DS datasource, @NonNull ISearchContext searchContext) {
        mInitDatasource = datasource;
        mCurrentDatasource = datasource;
        mSearchContext = searchContext;
        // A null bundle URL on the datasource leaves mBundleUrl null until setBundleUrl is called.
        if (mInitDatasource.getBundleUrl() != null) {
            mBundleUrl = mInitDatasource.getBundleUrl();
        }
        // Runs while the constructor is still executing; a plugin that keeps this reference holds
        // the same object that the setters later change.
        datasource.c().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer plugin) {
                plugin.onPageModelAdapterCreated(PageModel.this);
            }
        });
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public @NonNull DS getCurrentDatasource() {
        return mCurrentDatasource;
    }

    public FirstScreenPerfMeasureEvent getFirstScreenPerfMeasureEvent() {
        return mFirstScreenPerfMeasureEvent;
    }

    public @NonNull DS getInitDatasource() {
        return mInitDatasource;
    }

    public Object getPageConfig(String key) {
        return mPageConfigs.get(key);
    }

    /**
     * Example: a stored String "true" is not a Boolean, so def is returned.
     */
    public boolean getPageConfigBool(String key, boolean def) {
        Object o = mPageConfigs.get(key);
        if (o instanceof Boolean) {
            return (Boolean) o;
        } else {
            return def;
        }
    }

    public String getPageConfigString(String key, String def) {
        Object o = mPageConfigs.get(key);
        if (o instanceof String) {
            return (String) o;
        } else {
            return def;
        }
    }

    public @NonNull ISearchContext getSearchContext() {
        return mSearchContext;
    }

    public boolean isAlwaysSearchBarShowTop() {
        return mIsAlwaysSearchBarShowTop;
    }

    public boolean isCreateSearchBar() {
        return mCreateSearchBar;
    }

    public boolean isPostScrollEventByList() {
        return mIsPostScrollEventByList;
    }

    public boolean isShowHeader() {
        return mIsShowHeader;
    }

    public boolean isSingleChildMode() {
        return mSingleChildMode;
    }

    public boolean isStickySearchBar() {
        return mStickySearchBar;
    }

    /**
     * The model always takes the new URL, but the initial datasource is only filled in when it has
     * none, so an existing datasource URL is never overwritten here.
     */
    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
        if (mInitDatasource.getBundleUrl() == null) {
            mInitDatasource.setBundleUrl(bundleUrl);
        }
    }

    public void setCreateSearchBar(boolean createSearchBar) {
        this.mCreateSearchBar = createSearchBar;
    }

    public void setCurrentDatasource(@NonNull BaseSearchDatasource<? extends BaseSearchResult, ?> currentDatasource) {
        this.mCurrentDatasource = (DS)currentDatasource;
    }

    public void setFirstScreenPerfMeasureEvent(FirstScreenPerfMeasureEvent firstScreenPerfMeasureEvent) {
        this.mFirstScreenPerfMeasureEvent = firstScreenPerfMeasureEvent;
    }

    public void setIsAlwaysSearchBarShowTop(boolean isAlwaysSearchBarShowTop) {
        this.mIsAlwaysSearchBarShowTop = isAlwaysSearchBarShowTop;
    }

    public void setIsShowHeader(boolean isShowHeader) {
        this.mIsShowHeader = isShowHeader;
    }

    public void setPageConfig(String key, Object value) {
        mPageConfigs.put(key, value);
    }

    public void setPostScrollEventByList(boolean isPostScrollEventByList) {
        this.mIsPostScrollEventByList = isPostScrollEventByList;
    }

    public void setSingleChildMode(boolean singleChildMode) {
        this.mSingleChildMode = singleChildMode;
    }

    public void setStickySearchBar(boolean stickySearchBar) {
        this.mStickySearchBar = stickySearchBar;
    }

    /**
     * Fires at most once: done is set before the start-time check, so a call made while the start
     * time is still 0 uses up the single chance without publishing anything.
     */
    public void tryFireFirstScreenPerfMesasureEvent() {
        if(mFirstScreenPerfMeasureEvent.isDone()){
            return;
        }
        mFirstScreenPerfMeasureEvent.setDone(true);
        if(mFirstScreenPerfMeasureEvent.getStartTime() == 0){
            return;
        }

        long endTime = System.currentTimeMillis();
        getInitDatasource().c().log().df("XSPerfTimestamp", "FirstCellRender: %d", endTime);
        mFirstScreenPerfMeasureEvent.setEndTime(endTime);

        // Without a total search result the page name is an empty string rather than the tracking
        // page name.
        if(mInitDatasource.getTotalSearchResult() != null){
            mFirstScreenPerfMeasureEvent.setPageName(mInitDatasource.getTrackingPageName());
        }else{
            mFirstScreenPerfMeasureEvent.setPageName("");
        }
        mFirstScreenPerfMeasureEvent.setName(mInitDatasource.getTrackingName());
        // Delivery is posted to the main looper, so listeners and the lifecycle watcher run on the
        // UI thread after this method returns, even when it is called from the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The same event object goes first to the datasource's own listeners and then to
                // the core event bus; the watcher is then marked render-ended before it is
                // finished.
                getInitDatasource().postEvent(mFirstScreenPerfMeasureEvent);
                getInitDatasource().getCore().eventBus().post(mFirstScreenPerfMeasureEvent);

                SRPFullTraceLifeCycleWatcher srpLifeCycleWatcher = mInitDatasource.getSrpLifeCycleWatcher();
                if(srpLifeCycleWatcher != null){
                    srpLifeCycleWatcher.viewRenderEnd();
                    srpLifeCycleWatcher.finish();
                }
            }
        });
    }

}
