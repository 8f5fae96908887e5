package io.unicorn.plugin.platform;

import android.content.Context;

import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * A native view that a Weex 2 page embeds. It belongs to the page (MUS instance) whose id it is
 * made with; subclasses give the view and answer the page's attributes, events and video callbacks.
 * {@link #fireEvent} hands an event to that page.
 */
public class WeexPlatformView extends PlatformView {
    /** The node id events are fired on: the platform view is the node itself. */
    private static final int SELF_NODE = 0;

    private Context context;
    private int instanceId = -1;
    private String whiteScreenInfo;
    private boolean created;
    private boolean disposed;
    private SimpleComponentHolder componentHolder;
    private MethodInvokeExecutor methodInvokeExecutor;

    public WeexPlatformView() {
    }

    public WeexPlatformView(Context context, int instanceId) {
        this.context = context;
        this.instanceId = instanceId;
    }

    public Context getContext() {
        return context;
    }

    /** The page this view belongs to, or null when it is gone (destroyed or never made). */
    public MUSInstance getMUSInstance() {
        MUSDKInstance instance = MUSDKInstance.getInstanceById(instanceId);
        return instance == null || instance.isDestroyed() ? null : instance;
    }

    /** Notes what the page showed when it was blank (a white screen), for the report. */
    public void setWhiteScreenInfo(String info) {
        whiteScreenInfo = info;
    }

    /** What was noted of a white screen (see {@link #setWhiteScreenInfo}) under "info"; empty when nothing was. */
    public Map<String, String> checkWhiteScreenInfo() {
        Map<String, String> info = new HashMap<>();
        if (whiteScreenInfo != null) {
            info.put("info", whiteScreenInfo);
        }
        return info;
    }

    /** A touch on the view: true when the view takes it over; subclasses decide. */
    public boolean hook() {
        return false;
    }

    public void fireEvent(String type) {
        fireEvent(type, (Object) null);
    }

    public void fireEvent(String type, Map<String, Object> data) {
        fireEvent(type, (Object) data);
    }

    /** Hands the event to the page; nothing happens when the page is gone. */
    public void fireEvent(String type, Object data) {
        MUSInstance instance = getMUSInstance();
        if (instance != null && !disposed) {
            instance.fireEvent(SELF_NODE, type, data);
        }
    }

    /** The controller gives the view its class's holder and the executor it reaches its page through, before the first bind. */
    public void attach(SimpleComponentHolder holder, MethodInvokeExecutor executor) {
        componentHolder = holder;
        methodInvokeExecutor = executor;
    }

    /** The engine calls this once the view's first attributes are bound. */
    public void bindData(HashMap<String, String> attrs, HashMap<String, String> styles, HashSet<String> events) {
        if (attrs != null) {
            onUpdateAttrs(attrs);
        }
        if (styles != null) {
            onUpdateStyles(styles);
        }
        if (events != null) {
            onUpdateEvents(events);
        }
        if (!created) {
            created = true;
            onCreated();
        }
    }

    /** Called once, after the first {@link #bindData}. */
    protected void onCreated() {
    }

    /** Called once, from {@link #dispose()}. */
    protected void onDispose() {
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            onDispose();
        }
    }

    /** The time the view's media started (0 when none). */
    public long getStartTime() {
        return 0;
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onFlutterViewDetached() {
    }

    public void onLoopCompletion() {}
    public void onMutedChange(boolean muted) {}
    public void onUpdateEvents(HashSet<String> events) {}
    public void onUpdateStyles(HashMap<String, String> styles) {}
    public void onRemoveEvent(String event) {}
    public void onAddEvent(String event) {}
    public void onVideoClose() {}
    public void onVideoComplete() {}
    public void onVideoError(Object player, int what, int extra) {}
    public void onVideoFullScreen() {}
    public void onVideoInfo(Object player, int what, int extra) {}
    public void onVideoNormalScreen() {}
    public void onVideoPause(boolean fromUser) {}
    public void onVideoPlay() {}
    public void onVideoPlayTimeChanged(long timeMs) {}
    public void onVideoPrepared(Object player) {}
    public void onVideoProgressChanged(int current, int buffer, int total) {}
    public void onVideoSeekTo(int position) {}
    public void onVideoStart() {}

    /** A JS call of a component method by name; the base view has none (null). */
    public String callComponentMethod(String method, org.json.JSONArray args) {
        return null;
    }

    /** A JS call of a node method by name; the base view has none (null). */
    public WeexValue CallUINodeMethod(String method, WeexValue[] args) {
        return null;
    }
}
