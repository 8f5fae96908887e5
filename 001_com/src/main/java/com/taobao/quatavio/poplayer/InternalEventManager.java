/*
 * Shows a PopLayer web page as a full-window overlay on the current page, either automatically
 * when a page resumes or on demand from a WindVane JS bridge call. Lifecycle callbacks track the
 * resumed BaseActivity in a weak reference, and on resume they post a delayed event to the main
 * thread. When it runs, that event passes through interception, a blacklist check, a same-activity
 * check, config matching and a network check before a container is added. Pausing an activity
 * removes its container. The static plugin class reaches this manager through a weak reference set
 * in the constructor, and per-uuid pop counts persist in private SharedPreferences.
 */
package com.taobao.quatavio.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;
import com.taobao.shoppingstreets.poplayer.util.PopLayerLog;
import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.json.JSONTokener;

final class InternalEventManager implements Application.ActivityLifecycleCallbacks {

    /**
     * WindVane bridge plugin that lets page JavaScript open a pop on the current activity without
     * a matching native event or config lookup.
     */
    public static final class PopLayerManager extends WVApiPlugin {

        /**
         * The plugin is registered by class rather than by instance, so this static field is its
         * only route to the manager; each new manager overwrites it.
         */
        private static WeakReference<InternalEventManager> weakEventManager;

        @Override
        public boolean execute(String action, String params, WVCallBackContext callbackContext) {
            try {
                // If the manager has been garbage collected, the call is rejected with false and
                // no callback is made.
                InternalEventManager eventManager = weakEventManager == null ? null : weakEventManager.get();
                if (eventManager == null) {
                    return false;
                }

                // Actions other than "call" return true without invoking the callback.
                if ("call".equals(action)) {
                    JSONObject jsonObject = (JSONObject) new JSONTokener(params).nextValue();
                    // getString throws a JSONException when the key is missing, so a call without
                    // url, picUrl or style ends in the catch block and the error callback.
                    String url = jsonObject.getString("url");
                    jsonObject.getString("picUrl");
                    jsonObject.getString("style");
                    jsonObject.optString("floatIcon");
                    // The default of 0.8 becomes a penetrate alpha of (int)(0.8 * 255) = 204 in
                    // addWebViewIfNotExist.
                    double modalThreshold = jsonObject.optDouble("modalThreshold", 0.8);
                    String uuid = jsonObject.optString("uuid", "");
                    jsonObject.optString("debugInfo");
                    String param = jsonObject.optString("param", "");

                    PoplayerConfigsResult.PopInfo configItem = new PoplayerConfigsResult.PopInfo();
                    configItem.url = url;
                    configItem.modalThreshold = modalThreshold;
                    configItem.uuid = uuid;

                    // If the tracked activity has been collected, get() yields null and
                    // addWebViewIfNotExist returns without adding anything, but success is still
                    // reported.
                    eventManager.addWebViewIfNotExist((BaseActivity) eventManager.mCurrentActivity.get(), configItem, new PopLayer.Event("", param, -1));
                    callbackContext.success();
                }

                return true;

            } catch (Throwable e) {
                PopLayerLog.dealException("PopLayerManager.call.error", e);
                // The error message sent back is the throwable's toString and its message,
                // separated by a newline.
                callbackContext.error(e.toString() + "\n" + e.getMessage());
                return false;
            }
        }

    }

    private final PopLayer mPopLayer;
    /**
     * Preferences file that holds per-uuid pop counts.
     */
    private static final String SP_POPLAYER = "sp_poplayer_xxx_yyy_zzz";

    /**
     * Static and weak so getCurrentWebViewContainer can reach the last container added without
     * keeping it, or its activity, reachable.
     */
    private static WeakReference<PenetrateWebViewContainer> mCurrentWeakWebViewContainer;

    /**
     * The most recently resumed BaseActivity; dispatchEvent and checkConsistency compare against
     * it to drop pops meant for a page that is no longer in front.
     */
    private WeakReference<BaseActivity> mCurrentActivity;
    private final Context mContext;
    /**
     * Bound to the main looper, so delayed events add views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    InternalEventManager(Context context, PopLayer popLayer) {
        mContext = context;
        mPopLayer = popLayer;
        // Must run before the plugin is registered, so that any bridge call already finds this
        // manager.
        PopLayerManager.weakEventManager = new WeakReference<>(InternalEventManager.this);
        WVPluginManager.registerPlugin("WVPopLayerManager", PopLayerManager.class, true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            PopLayerLog.Logi("EventManager.onActivityPaused?activity=%s", activity.getClass().getName());
            // The container is looked up by its fixed id, which is the same id
            // addWebViewIfNotExist uses, so the window holds at most one container to remove.
            PenetrateWebViewContainer webView = (PenetrateWebViewContainer) activity.findViewById(R.id.poplayer_penetrate_webview_container_id);
            if (webView == null) {
                PopLayerLog.Logi("EventManager.onActivityPaused.notFoundWebViewContainer.noNeedToRemove.return");
                return;
            }
            // Removing on pause keeps a pop from staying on a page the user has left; the next
            // resume can pop again.
            webView.removeMe();
        } catch (Throwable e) {
            PopLayerLog.dealException("EventManager.onActivityPaused.removeWebView.error." + e.toString(), e);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }


        // Only BaseActivity pages are tracked or popped; other activities leave mCurrentActivity
        // pointing at the last BaseActivity.
        if (activity instanceof BaseActivity) {
            try {
                mCurrentActivity = new WeakReference<BaseActivity>((BaseActivity) activity);
                String data = null;
                if (activity.getIntent() != null) {
                    // The intent's data URI, which may be null, is passed on both as the native
                    // URL and as the event parameter.
                    data = activity.getIntent().getDataString();
                }
                mPopLayer.internalNotifyNativeUrlChanged(data);
                PopLayerLog.Logi("EventManager.onActivityResumed?activity=%s&param=%s", activity.getClass().getName(), data);
                //检测这个页面是否是仅手动触发
                if (isManaulPopup((BaseActivity) activity)) {
                    return;
                }

                //分发activity的resume事件
                dispatchEvent(new PopLayer.Event(activity.getClass().getName(), data, 2), 50);
            } catch (Throwable e) {
                PopLayerLog.dealException("EventManager.onActivityResumed.fail." + e.toString(), e);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Steps run in this order: stale activity, blacklist, activity no longer current, no matching
     * config, then no network. The first failing step returns silently, and only when all pass is
     * the container added.
     */
    private void addWebViewIfNeed(WeakReference<BaseActivity> currentActivity, PopLayer.Event event) throws Exception {
        BaseActivity activity;
        //1.判断业务配置是否允许弹出
        if (currentActivity == null || currentActivity.get() == null) {
            return;
        }

        PopLayerLog.Logi("EventManager.addWebViewIfNeed?currentConfigSet=%s&eventType=%s", mPopLayer.mConfigManager.getCurrentConfigSet(), PopLayer.Event.Source.toString(event.source));

        if (mPopLayer.mConfigManager.isInBlackList()) {
            return;
        }

        //3.查找符合条件的config
        activity = checkConsistency(currentActivity);
        if (activity == null) {
            return;
        }

        // Returns null when no config matches this event on this activity, which ends the attempt.
        PoplayerConfigsResult.PopInfo configItem = mPopLayer.mConfigManager.findAndCheckConfigItem(event, activity);
        if (configItem == null) {
            return;
        }

        //2.检测网络是否连通
        if (!isNetworkConnected(mContext)) {
            return;
        }

        //4.将WebView加入界面
        addWebViewIfNotExist(activity, configItem, event);
    }

    /**
     * 判断Activity是否是手动触发的页面
     */
    private boolean isManaulPopup(BaseActivity activity) {
        if (activity == null) {
            return false;
        }

        // A page is manual-only if its class has the PopupOnlyManually annotation or if its class
        // name is listed in mActivitiesMustBroadcastPop.
        PopLayer.PopupOnlyManually popupOnlyManually =  activity.getClass().getAnnotation(PopLayer.PopupOnlyManually.class);
        boolean needManaulPop = mPopLayer.mActivitiesMustBroadcastPop.contains(activity.getClass().getName());

        PopLayerLog.Logi("EventManager.isManaulPopup?contains=%s&popupOnlyManually=%s",
            needManaulPop, popupOnlyManually);

        // The non-short-circuit | makes no difference here because both values are already
        // computed.
        return needManaulPop | (popupOnlyManually != null);


    }

    /**
     * Returns true only when touch exploration is enabled and the config's modalThreshold is below
     * 1. For example, 0.8 with TalkBack on gives true, while 1.0 gives false whatever the
     * accessibility state.
     */
    private boolean abortByBlindFunction(PoplayerConfigsResult.PopInfo configItem) {
        AccessibilityManager accessibilityManager = (AccessibilityManager)mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Without an accessibility service the check cannot apply, so it does not abort.
        if (accessibilityManager == null) {
            //has not blind manager in this OS
            return false;
        }

        boolean isBlindOpen = accessibilityManager.isTouchExplorationEnabled();
        boolean penetratedRatio = configItem.modalThreshold < 1;

        PopLayerLog.Logi("EventManager.isBlindFunctionEnable?enabled=%s&penetrated=%s",
            isBlindOpen, penetratedRatio);

        return isBlindOpen && penetratedRatio;

    }

    /**
     * Returns the captured activity only if it is still alive and is the same instance as the one
     * most recently resumed; otherwise it returns null.
     */
    private BaseActivity checkConsistency(WeakReference<BaseActivity> currentActivity) {
        if (currentActivity == null || currentActivity.get() == null) {
            return null;
        }
        BaseActivity activity = currentActivity.get();
        if (activity == null) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.null=activity");
            return null;
        }

        BaseActivity currentActivityInternal = mCurrentActivity == null ? null : mCurrentActivity.get();
        if (currentActivityInternal == null) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.null=mCurrentActivity");
            return null;
        }

        if (!currentActivityInternal.equals(activity)) {
            PopLayerLog.Logi("EventManager.checkConsistency.return.currentActivity!=activity");
            return null;
        }

        PopLayerLog.Logi("EventManager.checkConsistency.success");
        return activity;
    }

    private void addWebViewIfNotExist(BaseActivity activity, PoplayerConfigsResult.PopInfo configItem, PopLayer.Event event) {
        if (activity == null) {
            return;
        }
        // One container per window: if a container with this id is already present, the new pop is
        // skipped rather than stacked.
        if (activity.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id) != null) {
            PopLayerLog.Loge("EventManager.addWebViewIfNotExist.return.alreadyExist?activity=" + activity);
            return;
        }

        PenetrateWebViewContainer penetrateWebViewContainer = new PenetrateWebViewContainer(activity);
        penetrateWebViewContainer.setId(R.id.poplayer_penetrate_webview_container_id);
        // Created hidden; in this method only the debug force-display branch below makes it
        // visible.
        penetrateWebViewContainer.setVisibility(View.GONE);
        //调用方创建WebView
        penetrateWebViewContainer.setWebView(mPopLayer.mFaceAdapter.buildWebView(activity, mPopLayer, configItem));
        // Maps modalThreshold in 0..1 to an alpha of 0..255, e.g. 0.5 gives 127 after truncation.
        penetrateWebViewContainer.setPenetrateAlpha((int) (configItem.modalThreshold * 255));
        penetrateWebViewContainer.setConfigItem(configItem);
        penetrateWebViewContainer.setPoplayerEvent(event);
        penetrateWebViewContainer.setActivity(activity);
        // Recorded before the container is attached, so it is reachable even if a later step
        // throws.
        mCurrentWeakWebViewContainer = new WeakReference<>(penetrateWebViewContainer);
        activity.getWindow().addContentView(penetrateWebViewContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //置于最顶层
        penetrateWebViewContainer.bringToFront();
        //配置层
        mPopLayer.mConfigManager.onCustomizePopLayerByConfig(activity, configItem, penetrateWebViewContainer);
        //调用方控制层
        mPopLayer.onPopped(activity, configItem, penetrateWebViewContainer, event);
        //方便debug, 强制弹出
        if (PopLayerLog.Debug.isForceDisplay(configItem)) {
            penetrateWebViewContainer.displayMe();
        }

        PopLayerLog.Logi("EventManager.addWebViewIfNotExist.success?uuid=%s&activity=%s", configItem.uuid, activity);
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(SP_POPLAYER, Context.MODE_PRIVATE);
    }

    private static boolean isNetworkConnected(Context context) {
        boolean result;
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // Connected only when an active network exists and reports both connected and available.
        result = info != null
                && info.isConnected()
                && info.isAvailable();
        PopLayerLog.Logi("EventManager.isNetworkConnected.return?result=%s", result);
        return result;
    }

    static PenetrateWebViewContainer getCurrentWebViewContainer() {
        return mCurrentWeakWebViewContainer == null ? null : mCurrentWeakWebViewContainer.get();
    }

    /**
     * Returns defaultValue for a uuid that has never been counted.
     */
    int getPopCountsFor(String uuid, int defaultValue) {
        return getSharedPreferences().getInt(uuid, defaultValue);
    }

    /**
     * Reads the current count (0 if absent), stores count + 1 asynchronously through apply, and
     * returns the new value. A stored 2 becomes 3 and returns 3.
     */
    int increacePopCountsFor(String uuid) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        int count = sharedPreferences.getInt(uuid, 0);
        sharedPreferences.edit().putInt(uuid, ++count).apply();
        return count;
    }

    void dispatchEvent(final PopLayer.Event event, int delayMillis) throws Exception {
        // Negative delays are clamped to 0, so the event runs on the next loop pass.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // Captures the activity current at dispatch time; when the runnable runs, checkConsistency
        // compares it with whatever is current then.
        final WeakReference<BaseActivity> activityWhenDispatch = mCurrentActivity;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A true result from onInterceptEvent consumes the event before any config or
                    // view work.
                    if (mPopLayer.onInterceptEvent(event)) {
                        PopLayerLog.Logi("EventManager.interceptEvent");
                        return;
                    }

                    addWebViewIfNeed(activityWhenDispatch, event);
                } catch (Throwable e) {
                    PopLayerLog.dealException("EventManager.addWebViewIfNeed.error", e);
                }
            }
        }, delayMillis);

        PopLayerLog.Logi("EventManager.dispatchEvent?event=%s&delayMillis=%s", event, delayMillis);
    }
}
