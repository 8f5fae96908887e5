/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, datasource part): searches kept locally; no search server. See README. */
package com.taobao.android.searchbaseframe.datasource.impl;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.fulltracelifecycle.SRPFullTraceLifeCycleWatcher;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.HashMap;
import java.util.Map;

/**
 * A datasource of {@link BaseSearchResult}s with the module templates its results name, a bundle
 * URL, tracking names and the page's trace session.
 */
public class BaseSearchDatasource<RESULT extends BaseSearchResult, LOCAL> extends AbsSearchDatasource<RESULT, LOCAL> {

    private final Map<String, TemplateBean> mTemplates = new HashMap<>();
    private String mBundleUrl;
    private String mTrackingName;
    private String mTrackingPageName;
    private Object mPageTraceSession;
    private boolean mJsRequestEventFired;
    private boolean mJsParamReady;
    private SRPFullTraceLifeCycleWatcher mSrpLifeCycleWatcher;

    public BaseSearchDatasource(SCore core) {
        super(core);
    }

    @Nullable
    public TemplateBean getTemplate(String type) {
        return type == null ? null : mTemplates.get(type);
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
    }

    public String getTrackingName() {
        return mTrackingName;
    }

    public String getTrackingPageName() {
        return mTrackingPageName;
    }

    public void setPageTraceSession(Object session) {
        mPageTraceSession = session;
    }

    public Object getPageTraceSession() {
        return mPageTraceSession;
    }

    public boolean isJsRequestEventFired() {
        return mJsRequestEventFired;
    }

    public boolean isJsParamReady() {
        return mJsParamReady;
    }

    public SRPFullTraceLifeCycleWatcher getSrpLifeCycleWatcher() {
        return mSrpLifeCycleWatcher;
    }
}
