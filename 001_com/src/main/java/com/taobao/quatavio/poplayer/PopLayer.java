/*
 * Shows web pages as popups layered over activities, driven by pop events. setup() registers the
 * lifecycle callbacks, a navigation preprocessor, a timer trigger and a local receiver for
 * ACTION_POP. It also loads popup configuration, either from local test data or through the
 * adapter, whose result comes back on the handler. Each request becomes an Event tagged with its
 * source and is passed to InternalEventManager, and onPopped loads the final URL into a
 * PenetrateWebViewContainer. The container reports its display and removal back here; these are
 * rebroadcast locally and toggle the activity's popped flag. Two JS bridge plugins let the page
 * close, show, navigate, count reads and tune its container.
 */
package com.taobao.quatavio.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.poplayer.TimerTrigger.TimerTrigger;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;
import com.taobao.shoppingstreets.poplayer.util.PopLayerLog;
import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;
import com.taobao.quatavio.utils.BrowserUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.SystemUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PopLayer {

    private static final String Tag = PopLayer.class.getSimpleName();
    public static final String SCHEMA = "poplayer";

    /**
     * Only reaches the receiver registered in setup when sent through LocalBroadcastManager; the
     * receiver reads EXTRA_KEY_EVENT as the uri and EXTRA_KEY_PARAM as the param.
     */
    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";// 主动触发弹窗的广播
    public static final String ACTION_OUT_DISMISS = "com.alibaba.poplayer.PopLayer.action.out.CLOSE";// 对外发送的弹窗关闭的广播
    /**
     * Dismiss broadcasts carry the event uri and param, while display broadcasts carry only the
     * config item's url, under EXTRA_KEY_EVENT.
     */
    public static final String ACTION_OUT_DISPLAY = "com.alibaba.poplayer.PopLayer.action.out.DISPLAY";// 对外发送的弹窗显示事件的广播
    public static final String EXTRA_KEY_EVENT = "event";
    public static final String EXTRA_KEY_PARAM = "param";

    /**
     * Holds Class.getName() values added by registerManualPopPage; being a set, a second
     * registration of the same class is ignored and reported as false.
     */
    final CopyOnWriteArraySet<String> mActivitiesMustBroadcastPop = new CopyOnWriteArraySet<String>();
    /**
     * Initialized before the constructor body runs, so the adapter receives a ready manager, and
     * the constructor then gives the manager its back reference.
     */
    public DefaultConfigManager mConfigManager = new DefaultConfigManager();
    protected final MJFaceAdapter mFaceAdapter;
    private InternalEventManager mEventManager;
    private String mCurrentUrl;
    private Context mContext;

    /**
     * Weak, so this static handle does not keep an instance alive; each construction replaces it,
     * so getReference returns the latest instance, or null before any construction or after
     * collection.
     */
    private static WeakReference<PopLayer> sPoplayer;

    public static PopLayer getReference() {
        return (null == sPoplayer) ? null : sPoplayer.get();
    }

    public PopLayer(Context context) {
        mFaceAdapter = new MJFaceAdapter(context, mConfigManager);
        mConfigManager.mPopLayer = this;
        sPoplayer = new WeakReference<PopLayer>(this);
    }

    /**
     * Built with Handler(Callback), so it is bound to the looper of the thread constructing
     * PopLayer. Messages whose what is 80094 carry a PoplayerConfigsResult in obj, applied as a
     * forced async cache update; returning false lets the handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 80094) {
                PoplayerConfigsResult result = (PoplayerConfigsResult) msg.obj;
                mConfigManager.updateCacheConfigAsync(true, result);
            }
            return false;
        }
    });

    /**
     * Until this runs, mEventManager is null, so pop counts fall back to the default and
     * increments are dropped. Any failure is caught and logged, and the registrations after the
     * failing step are then skipped.
     */
    public void setup(Application application) {
        try {
            mContext = application;
            mEventManager = new InternalEventManager(application, this);
            application.registerActivityLifecycleCallbacks(mEventManager);

            // 注册NavPreprocessor
            mFaceAdapter.registerNavPreprocessor(application, this);
            // 加载数据：优先使用本地测试数据
            PoplayerConfigsResult localData = LocalTestData.getLocalData();
            // Local test data, when present, replaces the adapter load entirely and is applied at
            // once instead of arriving through the handler.
            if (localData != null) {
                mConfigManager.updateCacheConfigAsync(true, localData);
                PopLayerLog.Logi("Load local data");
            } else {
                // The loaded result comes back as a message to the handler above.
                mFaceAdapter.loadData(handler);
            }

            // 注册定时器触发
            TimerTrigger.INSTANCE.setup(application, mFaceAdapter);

            // 注册广播接收者
            LocalBroadcastManager.getInstance(mContext).registerReceiver(new InternalBroadcastReceiver(mEventManager),
                    new IntentFilter(ACTION_POP));
            // 初始化调试开关
            PopLayerLog.DEBUG = SystemUtil.isDebuggable();

            PopLayerLog.Logi("PopLayer.setup.success?debug=%s", PopLayerLog.DEBUG);
        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayer.setup.fail." + e.toString(), e);
        }
    }

    public void updateCacheConfigAsync() {
        try {
            PopLayerLog.Logi("Popalyer.updateCacheConfigAsync");
        } catch (Throwable e) {
            PopLayerLog.dealException("Popalyer.updateCacheConfigAsync.fail." + e.toString(), e);
        }
    }

    /**
     * 框架内部调用，通知PopLayer其所显示View或所展示的Webview已经被移除
     */
    public void internalNotifyDismissedIfPopLayerView(PenetrateWebViewContainer penetrateWebViewContainer) {
        // Only the container currently tracked by InternalEventManager counts; notices from any
        // other container, or when none is tracked, are ignored.
        PenetrateWebViewContainer bestWebViewContainer = getCurrentWebViewContainer();
        if (bestWebViewContainer == null) {
            return;
        }
        if (!bestWebViewContainer.equals(penetrateWebViewContainer)) {
            return;
        }

        // 作为通知发送消息出去，如果有用户对弹窗关闭的消息感兴趣，则可以接收
        Intent intent = new Intent(ACTION_OUT_DISMISS);
        Event event = bestWebViewContainer.getPopLayerEvent();
        intent.putExtra(EXTRA_KEY_EVENT, event.uri);
        intent.putExtra(EXTRA_KEY_PARAM, event.param);
        // Uses the application context stored by setup, unlike the display broadcast, which uses
        // the container's own context.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        PopLayerLog.Logi("PopLayer.dismiss.notify");

        // 同时分派此事件
        onDismissed(bestWebViewContainer.getActivity(), bestWebViewContainer.getConfigItem(), penetrateWebViewContainer, bestWebViewContainer.getPopLayerEvent());
    }

    /**
     * 框架内部调用，通知PopLayer其所显示View或所展示的Webview已经展示
     */
    public void internalNotifyDisplayedIfPopLayerView(PenetrateWebViewContainer penetrateWebViewContainer) {
        PenetrateWebViewContainer bestWebViewContainer = getCurrentWebViewContainer();
        if (bestWebViewContainer == null) {
            return;
        }
        if (!bestWebViewContainer.equals(penetrateWebViewContainer)) {
            return;
        }

        // 作为通知发送消息出去，如果有用户对弹窗显示的消息感兴趣，则可以接收
        Intent intent = new Intent(ACTION_OUT_DISPLAY);
        // Carries only the config item's url, not the event's uri and param.
        intent.putExtra(EXTRA_KEY_EVENT, penetrateWebViewContainer.getConfigItem().url);
        LocalBroadcastManager.getInstance(penetrateWebViewContainer.getContext()).sendBroadcast(intent);
        PopLayerLog.Logi("PopLayer.display.notify");

        // 同时分派此事件
        onDisplayed(penetrateWebViewContainer.getActivity(), penetrateWebViewContainer.getConfigItem(), penetrateWebViewContainer, penetrateWebViewContainer.getPopLayerEvent());
    }

    /**
     * 记录当前原生页面的URL
     */
    void internalNotifyNativeUrlChanged(String url) {
        mCurrentUrl = url;
        PopLayerLog.Logi("PopLayer.internalNotifyNativeUrlChanged?mCurrentUrl=%s", mCurrentUrl);
    }

    /**
     * 返回给定id的弹窗的出现次数
     */
    public int getPopCountsOfUuid(String uuid, int defaultValue) {
        // Returns defaultValue unchanged before setup; otherwise the event manager is asked with
        // the same default.
        int counts = defaultValue;
        if (mEventManager == null) {
            PopLayerLog.Loge("Poplayer.getPopCountsOfUuid?uuid=" + uuid + "&defaultValue=" + defaultValue + ".fail.null=mCallback");
            return counts;
        }
        counts = mEventManager.getPopCountsFor(uuid, defaultValue);
        PopLayerLog.Logi("Poplayer.getPopCountsOfUuid?uuid=%s&defaultValue=%s.return?counts=%s", uuid, defaultValue, counts);
        return counts;
    }

    /**
     * 给定id的弹窗出现次数加一
     */
    private void increacePopCountsOfUuid(String uuid) {
        // Reached from PopLayerWVPlugin.jsIncreaseReadTimes; before setup the increment is only
        // logged.
        if (mEventManager == null) {
            PopLayerLog.Loge("Poplayer.increacePopCountsOfUuid?uuid=" + uuid + ".fail.null=mCallback");
            return;
        }
        int counts = mEventManager.increacePopCountsFor(uuid);
        PopLayerLog.Logi("Poplayer.increacePopCountsOfUuid?uuid=%s&counts=%s", uuid, counts);
    }

    /**
     * 注册需要手动广播弹出的页面
     */
    public boolean registerManualPopPage(Class<android.app.Activity> activityClazz) {
        // Keyed by fully qualified class name; returns false when the name was already present.
        String activityClazzName = activityClazz.getName();
        boolean add = mActivitiesMustBroadcastPop.add(activityClazzName);
        PopLayerLog.Logi("Poplayer.registerManualPopPage?activityClazz=%s.return?add=%s", activityClazzName, add);
        return add;
    }

    public boolean unregisterManualPopPage(Class<android.app.Activity> activityClazz) {
        String activityClazzName = activityClazz.getName();
        // Returns false when the name was not registered.
        boolean remove = mActivitiesMustBroadcastPop.remove(activityClazzName);
        PopLayerLog.Logi("Poplayer.unregisterManualPopPage?activityClazz=%s.return?remove=%s", activityClazzName, remove);
        return remove;
    }

    /**
     * 弹出页面
     */
    protected void onPopped(BaseActivity activity, PoplayerConfigsResult.PopInfo configItem, PenetrateWebViewContainer penetrateWebViewContainer, Event event) {
        String url = reformatUrl(BrowserUtil.dealScheme(configItem.url), event.param);
        activity.setPoplayerPoped(true); //弹窗展示中，设置标记
        penetrateWebViewContainer.loadUrl(url);
    }

    /**
     * 重新格式化URL，对需要拼接的参数进行URL编码，拼接在Hash中
     *
     * @param url ： 广播接收者得到的URL
     * @param param ： 广播中传递的附加数据，需要对其进行URLEncode编码
     */
    public static String reformatUrl(String url, String param) {
        String result = null;
        try {
            // The param goes into the fragment, so it stays on the client side of the URL.
            // URLEncoder uses form encoding, so a space becomes "+". A null param makes encode
            // throw, and the catch then returns the url alone, without "#".
            result = url + "#" + URLEncoder.encode(param, "utf-8");
        } catch (Exception e) {
            PopLayerLog.dealException("EventManger.reformatUrl.error." + e.toString(), e);
            result = url;
        }
        return result;
    }

    /**
     * Static delegate to the event manager's tracked container, so it is callable without an
     * instance.
     */
    public static PenetrateWebViewContainer getCurrentWebViewContainer() {
        return InternalEventManager.getCurrentWebViewContainer();
    }

    /**
     * Subclass hook; the base implementation never intercepts.
     */
    protected boolean onInterceptEvent(Event event) {
        return false;
    }

    /**
     * Subclass hook; the base implementation only logs.
     */
    protected void onDisplayed(BaseActivity activity, PoplayerConfigsResult.PopInfo configItem, PenetrateWebViewContainer penetrateWebViewContainer, Event event) {
        PopLayerLog.Logi("PopLayer.onDisplayed");
    }

    /**
     * Clears the flag set in onPopped; an override that skips super leaves the activity marked as
     * showing a popup.
     */
    protected void onDismissed(BaseActivity activity, PoplayerConfigsResult.PopInfo configItem, PenetrateWebViewContainer penetrateWebViewContainer, Event event) {
        PopLayerLog.Logi("PopLayer.onDismissed");
        activity.setPoplayerPoped(false); //弹窗移除后改为false
    }

    /**
     * Immutable pop request: uri identifies the trigger, param reaches the page through
     * reformatUrl's fragment, and source is one of the Source constants.
     */
    public static class Event {

        public final String uri;
        public final String param; // 用于h5
        final int source;

        public Event(String uri, String param, int source) {
            this.uri = uri;
            this.param = param;
            this.source = source;
        }

        @Override
        public String toString() {
            try {
                // An unknown source prints as null; if formatting throws, a uri-only string is
                // returned.
                return String.format("{uri:%s,param:%s,source:%s}", uri, param, Source.toString(source));
            } catch (Throwable e) {
                MJLogUtil.logE(Tag, "Event.toString.error");
                return "_event:" + uri;
            }
        }

        static class Source {

            // 事件来源类型
            static final int Broadcast = 1;
            static final int PageSwitch = 2;

            /**
             * Any value other than 1 or 2 yields null.
             */
            static String toString(int source) {
                switch (source) {
                    case 1:
                        return "Broadcast";
                    case 2:
                        return "PageSwitch";
                }
                return null;
            }
        }
    }

    /**
     * Registered locally in setup for ACTION_POP only.
     */
    static class InternalBroadcastReceiver extends BroadcastReceiver {

        private final InternalEventManager mEventManager;

        public InternalBroadcastReceiver(InternalEventManager internalEventManager) {
            mEventManager = internalEventManager;
        }

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            try {
                String uri = intent.getStringExtra(EXTRA_KEY_EVENT);
                String param = intent.getStringExtra(EXTRA_KEY_PARAM);
                // Every broadcast becomes a Broadcast-sourced event, and missing extras arrive as
                // a null uri or param. Exceptions from dispatch are logged and not passed back to
                // the broadcast framework.
                mEventManager.dispatchEvent(new Event(uri, param, Event.Source.Broadcast), 0);

                PopLayerLog.Logi("InternalBroadcastReceiver.onReceive?uri=%s&param=%s", uri, param);
            } catch (Throwable e) {
                PopLayerLog.dealException("InternalBroadcastReceiver.onReceive.fail", e);
            }
        }
    }

    /**
     * 对页面进行标记，标记该页面为只允许手动弹出的页面
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface PopupOnlyManually {

    }

    /**
     * Handles only the "toast" action; other actions return false without touching the callback,
     * and the callback is not invoked on success either.
     */
    public static final class UIToastWVPlugin extends WVApiPlugin {

        private Context mContext;

        public UIToastWVPlugin(PenetrateWebViewContainer penetrateWebViewContainer) {
            mContext = penetrateWebViewContainer.getContext();
        }

        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            try {
                if ("toast".equals(action)) {
                    return jsToast(params);
                }
                return false;
            } catch (Throwable e) {
                PopLayerLog.dealException("PopLayerWindVaneExtraPlugin.execute.error", e);
                return false;
            }
        }

        // {"message":"messageValue","duration":1}
        private boolean jsToast(String params) {
            try {
                JSONTokener jsonTokener = new JSONTokener(params);
                // Valid JSON that is not an object throws ClassCastException here, as does null
                // params with a NullPointerException; this catch handles neither, so execute's
                // catch returns false. Toast treats a duration of 0 as short and 1 as long, so
                // {"message":"hi","duration":1} shows a long toast.
                JSONObject paramObj = (JSONObject) jsonTokener.nextValue();
                String message = paramObj.optString("message", "");
                int duration = paramObj.optInt("duration", 0);
                Toast.makeText(mContext, message, duration).show();
                return true;
            } catch (JSONException e) {
                // Malformed JSON still shows a toast, with the raw params text as the message.
                Toast.makeText(mContext, params, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }

    /**
     * 弹窗网页与客户端交互的js api插件
     */
    public static final class PopLayerWVPlugin extends WVApiPlugin {

        /**
         * Weak, so the plugin does not keep a removed container alive; once it is collected, every
         * action returns false without calling the callback.
         */
        private final WeakReference<PenetrateWebViewContainer> mWebViewContainer;

        public PopLayerWVPlugin(PenetrateWebViewContainer penetrateWebViewContainer) {
            mWebViewContainer = new WeakReference<PenetrateWebViewContainer>(penetrateWebViewContainer);
        }

        @Override
        public boolean execute(String action, String params, WVCallBackContext callback) {
            try {
                PenetrateWebViewContainer penetrateWebViewContainer = mWebViewContainer.get();

                if (penetrateWebViewContainer == null) {
                    return false;
                }

                if ("close".equals(action)) {
                    return jsClose(callback, penetrateWebViewContainer);
                } else if ("navToUrl".equals(action)) {
                    return jsNavToUrl(callback, params, penetrateWebViewContainer);
                } else if ("setHardwareAccelerationEnable".equals(action)) {
                    return jsSetHardwareAccelerationEnable(callback, params, penetrateWebViewContainer);
                } else if ("increaseReadTimes".equals(action)) {
                    return jsIncreaseReadTimes(callback, penetrateWebViewContainer.getConfigItem());
                } else if ("setModalThreshold".equals(action)) {
                    return jsSetModalThreshold(callback, penetrateWebViewContainer, params);
                } else if ("display".equals(action)) {
                    return jsDisplay(callback, penetrateWebViewContainer);
                } else if ("info".equals(action)) {
                    return jsInfo(callback);
                }
                // Unrecognized actions report an error to the page.
                callback.error();
                return false;
            } catch (Throwable e) {
                // Parse failures, missing JSON keys and casts in the action methods all end here,
                // and the page receives an error.
                PopLayerLog.dealException(e.toString(), e);
                callback.error();
                return false;
            }
        }

        private boolean jsInfo(WVCallBackContext callback) throws JSONException {
            JSONObject jsonObj = new JSONObject();
            // The result is a one-key JSON string holding the device model.
            jsonObj.put("model", Build.MODEL);

            String jsonObjStr = jsonObj.toString();

            PopLayerLog.Logi("PopLayerWVPlugin.jsInfo?jsonObj=%s", jsonObjStr);
            callback.success(jsonObjStr);

            return true;
        }

        private boolean jsDisplay(WVCallBackContext callback, PenetrateWebViewContainer penetrateWebViewContainer) {
            penetrateWebViewContainer.displayMe();
            PopLayerLog.Logi("PopLayerWVPlugin.jsDisplay.success");
            callback.success();
            return true;
        }

        private boolean jsSetModalThreshold(WVCallBackContext callback, PenetrateWebViewContainer penetrateWebViewContainer,
                String params) throws JSONException {
            JSONTokener jsonTokener = new JSONTokener(params);
            JSONObject paramObj = (JSONObject) jsonTokener.nextValue();
            double modalThreshold = paramObj.getDouble("modalThreshold");
            // The 0..1 fraction is scaled to an alpha byte and truncated: 0.5 gives 127 and 1.0
            // gives 255. Values outside that range are passed on without clamping, and a missing
            // key makes getDouble throw.
            int modalThreshold0 = (int) (modalThreshold * 255);
            penetrateWebViewContainer.setPenetrateAlpha(modalThreshold0);
            PopLayerLog.Logi("PopLayerWVPlugin.jsSetModalThreshold?params=%s", params);
            callback.success();
            return true;
        }

        private boolean jsIncreaseReadTimes(WVCallBackContext callback, PoplayerConfigsResult.PopInfo configItem) {
            // Counts are keyed by the config item's uuid; both error branches report to the page
            // before returning false.
            if (configItem == null) {
                callback.error("configuration item is null");
                return false;
            }
            PopLayer fetchPopLayer = getReference();
            if (fetchPopLayer == null) {
                callback.error("PopLayer is null");
                return false;
            }
            fetchPopLayer.increacePopCountsOfUuid(configItem.uuid);
            PopLayerLog.Logi("PopLayerWVPlugin.jsIncreaseReadTimes.success");
            callback.success();
            return true;
        }

        private boolean jsSetHardwareAccelerationEnable(WVCallBackContext callback, String params,
                PenetrateWebViewContainer penetrateWebViewContainer) throws JSONException {
            JSONTokener jsonTokener = new JSONTokener(params);
            JSONObject paramObj = (JSONObject) jsonTokener.nextValue();
            boolean enable = paramObj.optBoolean("enable", false);
            // A missing "enable" key selects software rendering.
            penetrateWebViewContainer.getWebView().setLayerType(enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
            callback.success();
            PopLayerLog.Logi("PopLayerWVPlugin.jsSetHardwareAccelerationEnable?enable=%s", enable);
            return true;
        }

        /**
         * 跳转到给定url，不允许再次打开poplayer协议的链接
         */
        private boolean jsNavToUrl(WVCallBackContext callback, String params, PenetrateWebViewContainer penetrateWebViewContainer)
                throws JSONException, MalformedURLException {
            PopLayerLog.Logi("PopLayerWVPlugin.jsNavToUrl?params=%s", params);

            PopLayer fetchPopLayer = getReference();
            if (null == fetchPopLayer) {
                callback.error();
                PopLayerLog.Loge("PopLayerWVPlugin.jsNavToUrl.return.nullPopLayer");
                return false;
            }

            JSONTokener jsonTokener = new JSONTokener(params);
            JSONObject paramObj = (JSONObject) jsonTokener.nextValue();
            String url = paramObj.getString("url");

            // Plain, case-sensitive prefix match on the scheme name, so a popup cannot open
            // another popup; any url beginning with "poplayer" is refused.
            if (url.startsWith(PopLayer.SCHEMA)) {
                callback.error();
                PopLayerLog.Loge("PopLayerWVPlugin.jsNavToUrl.fail.poplayerShouldn'tPopAgain");
                return false;
            }

            // Navigation goes through the instance found via getReference, using the container's
            // context.
            fetchPopLayer.mFaceAdapter.navToUrl(penetrateWebViewContainer.getContext(), fetchPopLayer, url);
            callback.success();
            return true;
        }

        private boolean jsClose(WVCallBackContext callback, PenetrateWebViewContainer penetrateWebViewContainer) {

            // In this debug mode the page still receives success, with an explanatory message, but
            // the container stays.
            if (PopLayerLog.Debug.isForbidJsClose(penetrateWebViewContainer.getConfigItem())) {
                callback.success("debug-mode:forbid closing poplayer");
                return true;
            }

            // Only this branch removes the container.
            penetrateWebViewContainer.removeMe();
            PopLayerLog.Logi("PopLayerWVPlugin.jsClose.success");
            callback.success();
            return true;
        }
    }
}
