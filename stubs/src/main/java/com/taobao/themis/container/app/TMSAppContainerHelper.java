/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.app;

import android.net.Uri;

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

    public TMSAppContainerHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public TMSInstance getInstance() {
        return instance;
    }

    public void launch(TMSSolutionType solutionType, TMSInstance.IRenderListener renderListener) {
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        instance = new TMSInstance(activity, data == null ? null : data.toString(), solutionType,
                TMSContainerType.GENERIC);
        instance.setPageManager(createPageManager(instance));
        if (renderListener != null && solutionType != TMSSolutionType.WEB_SINGLE_PAGE) {
            renderListener.onRenderFailed("TMS_NO_ENGINE", "no engine for " + solutionType + " pages");
        }
    }

    /** Makes the page manager of the container (none by default). */
    public ITMSPageManager createPageManager(TMSInstance instance) {
        return null;
    }
}
