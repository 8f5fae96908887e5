package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;

import com.taobao.weex.ui.component.basic.WXBasicComponent;

import java.util.Map;

/**
 * A component of a page, drawn by a host view of type T made in {@link #initComponentHostView}.
 * Pages never render here, so the engine makes no components; the app's component classes extend
 * this and keep working as plain objects.
 */
public abstract class WXComponent<T extends View> extends WXBasicComponent<T> {
    private final WXSDKInstance mInstance;
    private WXVContainer mParent;
    protected T mHost;
    private boolean mDestroyed;
    private Object mExtra;
    private float mLayoutWidth;
    private float mLayoutHeight;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                       BasicComponentData basicComponentData) {
        super(basicComponentData);
        mInstance = instance;
        mParent = parent;
        if (instance != null && getRef() != null) {
            WXSDKManager.getInstance().getWXRenderManager().registerComponent(instance.getInstanceId(), getRef(), this);
        }
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                       BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
    }

    /** Makes the view that draws this component. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Makes the host view if it is not made yet. */
    public void createView() {
        createViewImpl();
    }

    /** Makes the host view (a component drawn without a view of its own skips this). */
    protected void createViewImpl() {
        if (mHost == null && getContext() != null) {
            mHost = initComponentHostView(getContext());
            onHostViewInitialized(mHost);
        }
    }

    /** Measures the content of a component sized by what it shows; null for the others. */
    protected ContentBoxMeasurement contentBoxMeasurement;

    public void setContentBoxMeasurement(ContentBoxMeasurement measurement) {
        if (contentBoxMeasurement != null && contentBoxMeasurement != measurement) {
            contentBoxMeasurement.destroy();
        }
        contentBoxMeasurement = measurement;
    }

    public ContentBoxMeasurement getContentBoxMeasurement() {
        return contentBoxMeasurement;
    }

    /** Sets the text that accessibility services read for the host view. */
    protected void setAriaLabel(String ariaLabel) {
        if (mHost != null) {
            mHost.setContentDescription(ariaLabel);
        }
    }

    /** Called when the layout direction (left-to-right or right-to-left) of the component changes. */
    protected void layoutDirectionDidChanged(boolean isLayoutRTL) {
    }

    protected void onHostViewInitialized(T host) {
    }

    public T getHostView() {
        return mHost;
    }

    public View getRealView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    /** Sets one attribute or style; false when this component does not know the key. */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public void updateExtra(Object extra) {
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }

    public void refreshData(WXComponent component) {
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    /** Sends an event of this component to its page. */
    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) {
            mInstance.fireEvent(getRef(), type, params);
        }
    }

    /** Shows ("visible") or hides (anything else) the host view. */
    public void setVisibility(String visibility) {
        if (mHost != null) {
            mHost.setVisibility("visible".equals(visibility) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isDestoryed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
        if (mInstance != null && getRef() != null
                && WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mInstance.getInstanceId(), getRef()) == this) {
            WXSDKManager.getInstance().getWXRenderManager().removeComponent(mInstance.getInstanceId(), getRef());
        }
    }

    public boolean canRecycled() {
        return true;
    }

    public boolean isVirtualComponent() {
        return false;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public boolean onActivityBack() {
        return false;
    }
    /** The host view (the same as {@link #getHostView()}). */
    public T getView() {
        return getHostView();
    }

    /**
     * The first scrolling component in this component's tree (itself included, depth first), or
     * null when there is none.
     */
    public WXComponent getFirstScroller() {
        if (this instanceof Scrollable) {
            return this;
        }
        if (this instanceof WXVContainer) {
            WXVContainer<?> container = (WXVContainer<?>) this;
            for (int i = 0; i < container.getChildCount(); i++) {
                WXComponent child = container.getChild(i);
                WXComponent scroller = child == null ? null : child.getFirstScroller();
                if (scroller != null) {
                    return scroller;
                }
            }
        }
        return null;
    }
}
