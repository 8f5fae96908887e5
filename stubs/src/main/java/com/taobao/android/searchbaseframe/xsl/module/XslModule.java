/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.xsl.module): the xsl list component's module; makes its datasources and page widget through the app's registered getter. See README. */
package com.taobao.android.searchbaseframe.xsl.module;

import android.app.Activity;
import android.util.SparseArray;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.refact.IXslPageWidget;

import java.util.ArrayList;
import java.util.List;

public class XslModule implements IWidgetHolder {

    public interface ISCoreGetter {
        SCore getCore();
    }

    public interface ICompCallback {
        void onDsCreated(XslModule xslModule, XslDatasource xslDatasource);

        void onPageWidgetCreated(XslModule xslModule, IXslPageWidget iXslPageWidget);
    }

    public interface ICompGetter {
        XslDatasource onCreateDatasource(XslModule module, SCore core, boolean forInitial);

        BaseXslPageWidget onCreatePageWidget(XslModule module, Activity activity, XslDatasource dataSource);
    }

    private static ICompCallback sCompCallback;
    private static ICompGetter sCompGetter;

    public static void registerCompCallback(ICompCallback callback) {
        sCompCallback = callback;
    }

    public static void registerCompGetter(ICompGetter getter) {
        sCompGetter = getter;
    }

    private final Activity mActivity;
    private final SCore mCore;
    private final SparseArray<XslDatasource> mDatasources = new SparseArray<>();
    private final List<IWidget> mChildren = new ArrayList<>();
    private BaseXslPageWidget mPageWidget;

    public XslModule(Activity activity, SCore core) {
        mActivity = activity;
        mCore = core;
    }

    /** The datasource of a list index, made (through the registered getter) on first use; index 0 is the initial one. */
    public XslDatasource ensureDatasource(int index) {
        XslDatasource datasource = mDatasources.get(index);
        // In this stub the module builds datasources and its page widget only through a registered
        // getter. Without one, both ensure methods return null and cache nothing, so a call made
        // after registerCompGetter still creates them.
        if (datasource == null && sCompGetter != null) {
            datasource = sCompGetter.onCreateDatasource(this, mCore, index == 0);
            mDatasources.put(index, datasource);
            if (sCompCallback != null) {
                sCompCallback.onDsCreated(this, datasource);
            }
        }
        return datasource;
    }

    /** The page widget on the initial datasource, made (through the registered getter) on first use. */
    public BaseXslPageWidget ensurePageWidget() {
        if (mPageWidget == null && sCompGetter != null) {
            mPageWidget = sCompGetter.onCreatePageWidget(this, mActivity, ensureDatasource(0));
            if (sCompCallback != null) {
                sCompCallback.onPageWidgetCreated(this, mPageWidget);
            }
        }
        return mPageWidget;
    }

    @Override
    public void addChild(IWidget child) {
        mChildren.add(child);
    }

    @Override
    public void removeChild(IWidget child) {
        mChildren.remove(child);
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public IWidgetHolder getParent() {
        return null;
    }

    @Override
    public Object getModel() {
        return null;
    }

    @Override
    public SCore c() {
        return mCore;
    }

    @Override
    public String getScopeTag() {
        return "XslModule";
    }

    @Override
    public void postEvent(Object event) {
        mCore.eventBus().post(event);
    }

    @Override
    public boolean postScopeEvent(Object event, String scope) {
        return false;
    }

    @Override
    public void subscribeEvent(Object subscriber) {
        mCore.eventBus().register(subscriber);
    }

    @Override
    public void unsubscribeEvent(Object subscriber) {
        mCore.eventBus().unregister(subscriber);
    }

    /**
     * This stub ignores scope subscriptions, and postScopeEvent always answers false, so scoped
     * events reach no one; only the core's event bus delivers.
     */
    @Override
    public void subscribeScopeEvent(Object subscriber, String scope) {
    }

    @Override
    public void unsubscribeScopeEvent(Object subscriber, String scope) {
    }

    @Override
    public boolean travel(Traveler traveler) {
        for (IWidget child : new ArrayList<>(mChildren)) {
            if (traveler.onTravel(child)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroyAndRemoveFromParent() {
        mChildren.clear();
    }

    @Override
    public SCore getCore() {
        return mCore;
    }
}
