/*
 * Shows a bottom overlay stripe on a page identified by an index, rendered by a Weex instance
 * inside an inner frame. The host must forward onResume, onPause and onDestroy. On each resume, if
 * the user is logged in, it asks HomeFloatStripeGetBusiness for stripe data; the callback hops to
 * the main thread and calls render, which rebuilds the Weex instance with the returned JSON. The
 * close button stays hidden until Weex reports a successful render. Closing, by button or by a
 * local broadcast carrying this instance's id, reports through BottomCollectInfoBusiness and hides
 * the view; logout or a render failure also hides it.
 */
package com.quanoto.android.startup.widget.floatstripe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.MegaUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.loginapi.OnLoginListener;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.startup.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.taobao.android.weex.WeexErrorType;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceListener;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.WeexRenderType;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.config.WeexUnicornConfig;
import com.taobao.themis.kernel.wlm.IWlmCacheProvider;
import com.taobao.themis.kernel.wlm.WlmCacheProviderHolder;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 底部浮层
 */
public class FloatStripeView extends LinearLayout {

    /**
     * Path appended to the environment's app host to form fullRenderUrl.
     */
    private static final String RENDER_URL = "/app/kapi/bara-shopping-guide/bottom?wh_weex=true&weex_mode=dom";
    /**
     * Static, so it is shared by all instances and rewritten by each constructor with the current
     * environment's host.
     */
    private static String fullRenderUrl;

    /**
     * Local broadcast actions this view listens for. The close action closes the stripe only when
     * its instanceId extra matches the current Weex instance.
     */
    private static String BC_MJ_CLOSE_POPWINDOW = "MJ_CLOSE_POPWINDOW";
    private static String BC_MJ_ENTER_POPWINDOW = "MJ_ENTER_POPWINDOW";

    private FrameLayout ivFloatStripe;// WEEX 渲染图层
    private ImageView ivCloseFloatStripe;// WEEX 关闭按钮

    private WeexInstance mWeexInstance;
    private MyWeexInstanceListener mWeexInstanceListener;
    private FSBroadCastReceiver mReceiver;
    private OnLoginListener mOnLoginListener;
    private BroadcastReceiver mLoginReceiver;

    private HomeFloatStripeGetBusiness homeFloatStripeGetBusiness;
    private BottomCollectInfoBusiness bottomCollectInfoBusiness;

    /**
     * Last model passed to render, kept so a close can report its type and rid; null after
     * render(null).
     */
    private HomeFloatStripeGetResponseData.Model mModel;
    /**
     * Page id sent with each data request and looked up in the model's pageIds before rendering.
     */
    private int mCurrentIndex;

    /**
     * Starts INVISIBLE so nothing shows until render decides. The local broadcast and login
     * receivers registered here are released only by onDestroy, so the host must call it.
     */
    public FloatStripeView(Context context, int currentIndex) {
        super(context);
        mCurrentIndex = currentIndex;
        fullRenderUrl = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + RENDER_URL;
        setVisibility(View.INVISIBLE);

        initView();
        mReceiver = new FSBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BC_MJ_CLOSE_POPWINDOW);
        filter.addAction(BC_MJ_ENTER_POPWINDOW);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);

        mOnLoginListener = new MyOnLoginListener();
        mLoginReceiver = LoginBroadcastHelper.registerLoginReceiver(getContext(), mOnLoginListener);

        // Created here so render can attach it to every Weex instance it builds.
        mWeexInstanceListener = new MyWeexInstanceListener();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_home_float_stripe, this);
        ivFloatStripe = findViewById(R.id.fl_fload_stripe);
        ivCloseFloatStripe = findViewById(R.id.iv_fload_stripe_close);
        ivCloseFloatStripe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFloatStripe();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Data is re-requested on every resume while logged in, so each resume can refresh or hide the
     * stripe. When logged out, no request is made and the view stays as onPause left it.
     */
    public void onResume() {
        if (RemoteLoginImpl.getInstance().isLogin()) {
            requestHomeFloatStripe();
        }
        if (mWeexInstance != null) {
            mWeexInstance.onActivityResume();
        }
    }

    public void onPause() {
        if (mWeexInstance != null) {
            mWeexInstance.onActivityPause();
        }
        // Hidden on pause; only a later render for a matching page makes it visible again.
        setVisibility(View.INVISIBLE);
    }

    public void onDestroy() {
        if (mReceiver != null) {
            try {
                // Wrapped so that a failure while unregistering is printed rather than thrown out
                // of teardown.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mLoginReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(getContext(), mLoginReceiver);
            mLoginReceiver = null;
        }

        if (mWeexInstance != null) {
            // The listener is detached before the instance is destroyed, the same order render
            // uses when replacing an instance.
            mWeexInstance.removeInstanceListener(mWeexInstanceListener);
            mWeexInstance.destroy();
        }
    }

    /**
     * 接口请求成功后，加载WEEX弹窗数据
     */
    public void render(HomeFloatStripeGetResponseData.Model model) {
        mModel = model;
        // A null model, which requestHomeFloatStripe passes for an empty result, hides the view
        // entirely with GONE.
        if (mModel == null) {
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
            return;
        }

        // 检查查询条件
        if (mModel != null && mModel.pageIds != null && mModel.pageIds.contains(mCurrentIndex) && RemoteLoginImpl.getInstance().isLogin()) {
            // 1.显示浮层
            if (getVisibility() != View.VISIBLE) {
                // Reached only when the model lists this view's page id and the user is logged in.
                // Otherwise render leaves the visibility and the current Weex instance untouched.
                setVisibility(View.VISIBLE);
            }

            // 2.隐藏关闭按钮
            if (ivCloseFloatStripe.getVisibility() != View.INVISIBLE) {
                // The close button waits for onRenderSuccess, so it appears only once Weex reports
                // rendered content.
                ivCloseFloatStripe.setVisibility(View.INVISIBLE);
            }

            // 3.设置渲染弹窗
            JSONObject jsonObject = new JSONObject();
            // The full response text is nested under data: originalData {"a":1} becomes
            // {"data":{"a":1}} for the Weex page.
            jsonObject.put("data", JSON.parseObject(mModel.originalData));

            // The previous instance is detached from the frame, stripped of its listener and
            // destroyed first, so at most one Weex view sits in the frame.
            if (mWeexInstance != null) {
                ivFloatStripe.removeView(mWeexInstance.getRootView());
                mWeexInstance.removeInstanceListener(mWeexInstanceListener);
                mWeexInstance.destroy();
                mWeexInstance = null;
            }

            WeexInstanceConfig config = new WeexInstanceConfig();
            WeexUnicornConfig unicornConfig = new WeexUnicornConfig();
            // These settings apply to the UNICORN render type requested in the createInstance call
            // below.
            unicornConfig.setTransparent(true);
            unicornConfig.setRenderMode(WeexUnicornConfig.RenderMode.texture);
            config.setUnicornConfig(unicornConfig);
            mWeexInstance = WeexFactory.createInstance(getContext(), fullRenderUrl, WeexInstanceMode.DOM, WeexRenderType.UNICORN, null, config);
            mWeexInstance.addInstanceListener(mWeexInstanceListener);

            // Cached page bytes are preferred; a null or zero-length result falls back to loading
            // from the URL.
            byte[] wlmCache = lookupWlmCache(fullRenderUrl);
            if (wlmCache != null && wlmCache.length > 0) {
                mWeexInstance.initWithData(wlmCache, fullRenderUrl);
            } else {
                mWeexInstance.initWithURL(fullRenderUrl);
            }

            // The root view fills the frame and is attached before render is called with the
            // wrapped data.
            ivFloatStripe.addView(mWeexInstance.getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mWeexInstance.render(WeexFactory.value().ofObject(jsonObject));
        }
    }

    private void closeFloatStripe() {
        // The closure is reported only when a model has been rendered, but the view is hidden
        // either way.
        if (mModel != null) {
            closeFloatStripeBusiness(mModel.type, mModel.rid);
        }
        setVisibility(View.GONE);
    }

    private void closeFloatStripeBusiness(String type, String rid) {
        if (bottomCollectInfoBusiness != null) {
            bottomCollectInfoBusiness = null;
        }
        // Each close builds a fresh business object, and no callback is passed.
        bottomCollectInfoBusiness = new BottomCollectInfoBusiness();
        bottomCollectInfoBusiness.requestFloatStripeInfo(type, rid, null);
    }

    private void requestHomeFloatStripe() {
        if (homeFloatStripeGetBusiness != null) {
            homeFloatStripeGetBusiness = null;
        }
        // Each request builds a fresh business object, replacing the previous reference.
        homeFloatStripeGetBusiness = new HomeFloatStripeGetBusiness();
        homeFloatStripeGetBusiness.requestFloatStripeInfo(mCurrentIndex, new IFloatStripeRequestCallback() {
            @Override
            public void onFinish(boolean isSuccess, final String result) {
                // The result is posted to the main thread with zero delay because render changes
                // views.
                MegaUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request leaves the current stripe as it is.
                        if (!isSuccess) {
                            return;
                        }
                        if (TextUtils.isEmpty(result)) {
                            render(null);
                        } else {
                            // The same text is parsed into the Model for its fields and kept whole
                            // in originalData for the Weex page.
                            HomeFloatStripeGetResponseData.Model m = JSONObject.parseObject(result, HomeFloatStripeGetResponseData.Model.class);
                            m.originalData = result;
                            render(m);
                        }
                    }
                }, 0L);
            }
        });

    }

    /**
     * Weex渲染的View层监听器
     */
    private class MyWeexInstanceListener implements WeexInstanceListener {

        @Override
        public void onInitSuccess(WeexInstance weexInstance, boolean isRestore) {

        }

        @Override
        public void onInitFailed(WeexInstance weexInstance, boolean isRestore, WeexErrorType errorType, String msg) {

        }

        @Override
        public void onDestroyed(WeexInstance weexInstance) {

        }

        @Override
        public void onExecuteSuccess(WeexInstance weexInstance) {

        }

        @Override
        public void onExecuteFailed(WeexInstance weexInstance, WeexErrorType errorType, String msg) {

        }

        @Override
        public void onRenderSuccess(WeexInstance weexInstance, boolean isTimeout) {
            // Reveals the close button that render step 2 hid, now that content has rendered.
            if (ivCloseFloatStripe.getVisibility() != View.VISIBLE) {
                ivCloseFloatStripe.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRenderFailed(WeexInstance weexInstance, boolean isTimeout, WeexErrorType errorType, String msg) {
            // A failed render hides the whole stripe with GONE.
            setVisibility(View.GONE);
        }

        @Override
        public void onScriptException(WeexInstance weexInstance, WeexErrorType errorType, String msg) {

        }

        @Override
        public void onEngineException(WeexInstance weexInstance, WeexErrorType errorType, String msg) {

        }
    }

    /**
     * 登录监听器
     */
    private class MyOnLoginListener implements OnLoginListener {
        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void onLoginCancel() {
        }

        @Override
        public void onLoginFail() {
        }

        @Override
        public void onLogout() {
            // Logging out hides the stripe; it returns only after a later logged-in resume renders
            // again.
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * 广播接收器
     */
    private class FSBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
            String action = intent.getAction();
            // Stays empty when no Weex instance exists, so no non-empty extra can match it.
            String instanceId = "";
            if (mWeexInstance != null) {
                instanceId = String.valueOf(mWeexInstance.getInstanceId());
            }
            String biEventInstanceId = intent.getStringExtra("instanceId");

            // The action is compared case-insensitively, and the broadcast must carry an
            // instanceId extra equal to the current Weex instance's id. Close broadcasts for other
            // Weex pages are therefore ignored.
            if (BC_MJ_CLOSE_POPWINDOW.equalsIgnoreCase(action) && !TextUtils.isEmpty(biEventInstanceId) && biEventInstanceId.equals(instanceId)) {
                closeFloatStripe();
            } else if (BC_MJ_ENTER_POPWINDOW.equalsIgnoreCase(action) && !TextUtils.isEmpty(biEventInstanceId) && biEventInstanceId.equals(instanceId)) {
            }
        }
    }

    /**
     * 查询Weex资源缓存文件，查询Weex预加载缓存文件，并且触发Weex预加载
     */
    private byte[] lookupWlmCache(String renderUrl) {
        // Returns null when no cache provider exists or caching is disabled.
        IWlmCacheProvider wlmCacheProvider = WlmCacheProviderHolder.getProvider();
        if (wlmCacheProvider == null || !wlmCacheProvider.isWlmCacheEnabled()) {
            return null;
        }

        byte[] wlmCacheBytes = wlmCacheProvider.getWlmCacheBytes(renderUrl);
        // A miss asks the provider to download the page lazily for later renders and returns null,
        // so this render loads from the URL.
        if (wlmCacheBytes == null) {
            wlmCacheProvider.triggerLazyDownload(renderUrl);
            return null;
        }
        return wlmCacheBytes;
    }

    private View findUnicornSurfaceView(View view) {
        if (view == null) {
            return null;
        }

        Queue<View> queue = new LinkedList<View>();
        queue.offer(view);
        while (!queue.isEmpty()) {
            View currView = queue.poll();
            if (currView.getClass().getSimpleName().equals("UnicornSurfaceView")) {
                return currView;
            }

            if (currView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)currView;
                for (int i = 0; i < vg.getChildCount(); i ++) {
                    View childView = vg.getChildAt(i);
                    if (childView != null) {
                        queue.offer(childView);
                    }
                }
            }
        }

        return null;
    }
}
