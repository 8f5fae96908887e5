/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.ui.WXRenderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the live {@link WXSDKInstance}s and the main-thread handler. */
public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final WXRenderManager renderManager = new WXRenderManager();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    void addInstance(WXSDKInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(WXSDKInstance instance) {
        instances.remove(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : instances.get(instanceId);
    }

    /** Sends an event to a component of a page (see {@link WXSDKInstance#fireEvent}). */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.fireEvent(ref, type, params);
        }
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        main.postDelayed(runnable, delayMillis);
    }

    public WXRenderManager getWXRenderManager() {
        return renderManager;
    }
}
