/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.app;

import android.net.Uri;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.fragment.app.FragmentActivity;

import com.taobao.themis.kernel.TMSContainerType;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.page.ITMSPage;
import com.taobao.themis.kernel.page.ITMSPageManager;
import com.taobao.themis.kernel.page.TMSPageParams;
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
        ITMSPageManager pageManager = createPageManager(instance);
        instance.setPageManager(pageManager);
        if (solutionType == TMSSolutionType.WEB_SINGLE_PAGE) {
            // the container's one page goes to its page manager (which gives it a fragment)
            if (pageManager != null) {
                pageManager.pushPage(new WebPage(instance, pageUrl));
            }
        } else if (renderListener != null) {
            renderListener.onRenderFailed("TMS_NO_ENGINE", "no engine for " + solutionType + " pages");
        }
    }

    /** The web page a single-page container opens. */
    static final class WebPage implements ITMSPage {
        private final TMSInstance instance;
        private final String url;
        private final TMSPageParams params = new TMSPageParams();

        WebPage(TMSInstance instance, String url) {
            this.instance = instance;
            this.url = url;
        }

        @Override
        public TMSInstance getInstance() {
            return instance;
        }

        @Override
        public String getPageUrl() {
            return url;
        }

        @Override
        public TMSPageParams getPageParams() {
            return params;
        }

        @Override
        public String getRenderType() {
            return "WEB";
        }

        @Override
        public <T> T getExtension(Class<T> extensionClass) {
            return null;
        }

        @Override
        public void destroy() {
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
