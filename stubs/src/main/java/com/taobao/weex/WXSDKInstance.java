/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Weex page. There is no JS engine here, so a page never renders: {@link #render} and
 * {@link #renderByUrl} answer the render listener with {@link IWXRenderListener#onException}
 * ({@link WXErrorCode#WX_DEGRAD_ERR}, the code after which the app falls back), on the main thread.
 * The instance keeps its settings and lifecycle state.
 */
public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** Told when a page shows or hides. */
    public interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }

    private final Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private ComponentObserver mComponentObserver;
    private String mBundleUrl;
    private boolean mUseSandBox;
    private boolean mTrackComponent;
    private boolean mDestroyed;
    private boolean mViewAppeared = true;
    private int mViewPortWidth = WXEnvironment.sDefaultWidth;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(NEXT_ID.getAndIncrement());
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public void setComponentObserver(ComponentObserver observer) {
        mComponentObserver = observer;
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setUseSandBox(boolean useSandBox) {
        mUseSandBox = useSandBox;
    }

    public void setTrackComponent(boolean trackComponent) {
        mTrackComponent = trackComponent;
    }

    public int getInstanceViewPortWidth() {
        return mViewPortWidth;
    }

    /** The root component of the rendered page: none, since nothing renders. */
    public WXComponent getRootComponent() {
        return null;
    }

    /** A child instance for an embedded page of the container. */
    public WXSDKInstance createNestedInstance(NestedContainer container) {
        WXSDKInstance child = new WXSDKInstance(mContext);
        child.mViewPortWidth = mViewPortWidth;
        return child;
    }

    /** Renders a page from its JS bundle text: reports the render error (no JS engine). */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        failRender("no JS engine to run the page " + pageName);
    }

    /** Renders the page at a URL: reports the render error (no JS engine). */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        if (mBundleUrl == null) {
            mBundleUrl = url;
        }
        failRender("no JS engine to run the page " + url);
    }

    private void failRender(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mRenderListener != null) {
                    mRenderListener.onException(WXSDKInstance.this, WXErrorCode.WX_DEGRAD_ERR.getErrorCode(), msg);
                }
            }
        });
    }

    /** Hands new data (JSON) to the rendered page: there is no page, so it goes nowhere. */
    public void refreshInstance(String jsonData) {
    }

    /** Sends an event to a component of the page: there is no page, so it goes nowhere. */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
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
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Whether the page took the back press: never, as nothing is rendered. */
    public boolean onBackPressed() {
        return false;
    }

    public void onViewAppear() {
        mViewAppeared = true;
    }

    public void onViewDisappear() {
        mViewAppeared = false;
    }

    public boolean isViewDisAppear() {
        return !mViewAppeared;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            mRenderListener = null;
            WXSDKManager.getInstance().removeInstance(this);
        }
    }
    public void fireGlobalEventCallback(String eventName, java.util.Map<String, Object> params) {}
    public android.view.View getContainerView() { return null; }
    public android.content.Context getUIContext() { return null; }
    private final com.taobao.weex.ui.flat.FlatGUIContext flatUIContext = new com.taobao.weex.ui.flat.FlatGUIContext();

    /** The page's flat-drawing context (no flat renderer: every component gets its own view). */
    public com.taobao.weex.ui.flat.FlatGUIContext getFlatUIContext() { return flatUIContext; }
    public void addOnInstanceVisibleListener(Object listener) {}
    public void removeOnInstanceVisibleListener(Object listener) {}
}
