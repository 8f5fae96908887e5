/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.app;

import android.net.Uri;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.fragment.app.FragmentActivity;

import com.taobao.themis.kernel.TMSContainerType;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.page.ITMSPageManager;
import com.taobao.themis.kernel.solution.TMSSolutionType;

/**
 * Starts a Themis container in an activity: makes its {@link TMSInstance} and page manager. Only
 * web pages can show here; other kinds report a render failure to the listener.
 */
public class TMSAppContainerHelper {
    protected final FragmentActivity activity;
    private TMSInstance instance;
    private String url;

    public TMSAppContainerHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Names the page to open; without it the page is the activity's intent data. */
    public void init(String url) {
        this.url = url;
    }

    public TMSInstance getTMSInstance() {
        return instance;
    }

    public void launch(TMSSolutionType solutionType, TMSInstance.IRenderListener renderListener) {
        String pageUrl = url;
        if (pageUrl == null) {
            Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
            pageUrl = data == null ? null : data.toString();
        }
        instance = new TMSInstance(activity, pageUrl, solutionType, TMSContainerType.GENERIC);
        instance.setPageManager(createPageManager(instance));
        if (renderListener != null && solutionType != TMSSolutionType.WEB_SINGLE_PAGE) {
            renderListener.onRenderFailed("TMS_NO_ENGINE", "no engine for " + solutionType + " pages");
        }
    }

    /** Makes the page manager of the container (none by default). */
    public ITMSPageManager createPageManager(TMSInstance instance) {
        return null;
    }

    /**
     * Hands a JS API call of the host (action, JSON params) to the container's pages. No page here
     * takes JS API calls, so it answers false (not handled).
     */
    public boolean executeJSApi(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
