package com.taobao.themis.kernel;

import android.app.Activity;

import com.taobao.themis.kernel.page.ITMSPageManager;
import com.taobao.themis.kernel.solution.TMSSolutionType;

import java.util.HashMap;
import java.util.Map;

/**
 * One running Themis container (its activity, pages and data). Only web pages can show here (in
 * a platform web view); launching another kind reports a render failure.
 */
public class TMSInstance {
    /** Told how the container's first render goes. */
    public interface IRenderListener {
        default void onRenderSuccess() {
        }

        default void onRenderFailed(String errorCode, String errorMsg) {
        }
    }

    /** How the container was started. */
    public static class StartParams {
        private boolean fragmentContainer;

        /** Whether the container runs as a fragment inside another screen. */
        public boolean isFragmentContainer() {
            return fragmentContainer;
        }

        public void setFragmentContainer(boolean fragmentContainer) {
            this.fragmentContainer = fragmentContainer;
        }
    }

    private final StartParams startParams = new StartParams();
    private final Activity activity;
    private final String url;
    private final TMSSolutionType solutionType;
    private final TMSContainerType containerType;
    private final Map<Class<?>, Object> data = new HashMap<>();
    private ITMSPageManager pageManager;

    public TMSInstance(Activity activity, String url, TMSSolutionType solutionType, TMSContainerType containerType) {
        this.activity = activity;
        this.url = url;
        this.solutionType = solutionType;
        this.containerType = containerType;
    }

    public StartParams getStartParams() {
        return startParams;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUrl() {
        return url;
    }

    public TMSSolutionType getSolutionType() {
        return solutionType;
    }

    public TMSContainerType getContainerType() {
        return containerType;
    }

    public ITMSPageManager getPageManager() {
        return pageManager;
    }

    public void setPageManager(ITMSPageManager pageManager) {
        this.pageManager = pageManager;
    }

    /** The extension of the class this container has: none here. */
    public <T> T getExtension(Class<T> extensionClass) {
        return null;
    }

    /** The data kept under its class, or null. */
    public <T> T getData(Class<T> dataClass) {
        Object o = data.get(dataClass);
        return dataClass.isInstance(o) ? dataClass.cast(o) : null;
    }

    public <T> void setData(Class<T> dataClass, T value) {
        data.put(dataClass, value);
    }
}
