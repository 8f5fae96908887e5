/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A MUS (Weex 2) page. There is no JS engine here: a render tells the render listener
 * {@link IMUSRenderListener#onRenderFailed} (fatal, so the app falls back), on the main thread.
 */
public class MUSDKInstance implements MUSInstance {
    /** The error code of a render that cannot run (no engine). */
    public static final int ERROR_NO_ENGINE = -1;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** Pages not destroyed yet, by id (for the native views a page embeds). */
    private static final Map<Integer, MUSDKInstance> LIVE = new java.util.concurrent.ConcurrentHashMap<>();

    private final int instanceId = NEXT_ID.getAndIncrement();
    private final Context context;
    private final MUSInstanceConfig config;
    private final Map<String, String> env = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IMUSRenderListener renderListener;
    private Uri url;
    private boolean destroyed;
    private boolean forceQuickJS;

    public MUSDKInstance(Context context, MUSInstanceConfig config) {
        this.context = context;
        this.config = config;
        LIVE.put(instanceId, this);
    }

    /** The page with this id, or null when there is none or it was destroyed. */
    public static MUSDKInstance getInstanceById(int id) {
        return LIVE.get(id);
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public MUSInstanceConfig getInstanceConfig() {
        return config;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Asks for the QuickJS engine (kept; there is no engine). */
    public void setForceQuickJS(boolean force) {
        forceQuickJS = force;
    }

    @Override
    public void addInstanceEnv(String key, String value) {
        env.put(key, value);
    }

    @Override
    public void initWithURL(Uri url) {
        this.url = url;
    }

    @Override
    public void initWithData(byte[] data, Uri url) {
        this.url = url;
    }

    @Override
    public void render(JSONObject data, Map<String, Object> options) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && renderListener != null) {
                    renderListener.onRenderFailed(MUSDKInstance.this, ERROR_NO_ENGINE, "no JS engine to render " + url, true);
                }
            }
        });
    }

    @Override
    public void refresh(JSONObject data, Map<String, Object> options) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && renderListener != null) {
                    renderListener.onRefreshFailed(MUSDKInstance.this, ERROR_NO_ENGINE, "no JS engine", true);
                }
            }
        });
    }

    @Override
    public void registerRenderListener(IMUSRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void fireEvent(int nodeId, String event, Object data) {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            LIVE.remove(instanceId);
            if (renderListener != null) {
                renderListener.onDestroyed(this);
            }
        }
    }

    public long getNativePtr() { return 0; }
    public boolean isNativeDestroyed() { return false; }
    public boolean isInvalid() { return false; }
    public Object getTag(String key) { return null; }
}
