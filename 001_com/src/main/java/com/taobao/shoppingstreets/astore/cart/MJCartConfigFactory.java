/*
 * Builds the engine configuration for the shopping cart page and connects engine events back to
 * the page's views. One chained builder sets the context, container, network adapter, a component
 * hook that reports when rendered views appear, tracking info and an anonymous callback, and then
 * two custom event handlers are registered by name. The callback captures the container, error
 * controller and context passed in, so each event acts on those same instances. Loading toggles a
 * progress dialog, any render result ends the container's pull-to-refresh, error pages go to the
 * error controller, and every successful async event sends a local "cartRefreshData" broadcast.
 */
package com.taobao.shoppingstreets.astore.cart;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineCallback;
import com.alibaba.android.halo.base.HaloEngineConfig;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.track.AstoreInfo;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.quatavio.astore.ability.ShsHaloChangeFieldsAbility;
import com.taobao.quatavio.astore.ability.ShsWeexPopupAbility;
import com.taobao.quatavio.astore.cart.data.MJCartNetWorkAadpter;
import com.taobao.quatavio.helper.ActivityHelper;

import java.util.HashMap;

public class MJCartConfigFactory {
    /**
     * Each call builds a fresh config. The error controller may be null and the container may be
     * any container type, because both are checked before use.
     */
    public static HaloEngineConfig createHaloEngineConfig(final Context context, final HaloUltronContainer ultronContainer, final WXErrorController wxErrorController) {
        HaloEngineConfig haloEngineConfig = new HaloEngineConfig()
                .setContext(context)
                // 业务方根据实际情况使用自定义的HaloContainer
                .setHaloUltronContainer(ultronContainer)
                .setDxBindFromFields(true)
                // 业务方根据实际情况来设置具体的网络请求实现
                .setHaloNetworkAdapter(new MJCartNetWorkAadpter(context))
                // 追加一个Hook用来监听DXRootView是否绑定
                .addComponentHook(new MJComponentAppearHook())
                // Halo 埋点信息
                .setHaloBusinessInfo(new HaloBusinessInfo("halo-trade-sdk", "carts", new AstoreInfo("shopping_cart", "ali.china.intime", "shopping_cart", "64511")))
                .setEngineCallback(new HaloEngineCallback() {
                    @Override
                    public void onShowLoading(@NonNull HaloEngine engine, boolean show) {
                        super.onShowLoading(engine, show);
                        // The top activity is preferred over the passed context so the dialog
                        // shows on the screen in front, which may not be the one that built the
                        // config. If neither is a BaseActivity, no dialog is shown or dismissed.
                        Context currentActivity = ActivityHelper.getTopicActivity();
                        Context displayActvity = currentActivity != null ? currentActivity : context;
                        if (displayActvity instanceof BaseActivity) {
                            if (show) {
                                ((BaseActivity) displayActvity).showProgressDialog("");
                            } else {
                                ((BaseActivity) displayActvity).dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onRenderSuccess(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse data) {
                        super.onRenderSuccess(engine, data);
                        // Success and failure both end the refresh so the pull-to-refresh
                        // indicator never stays open after a render.
                        finishRefresh();
                    }

                    @Override
                    public void onRenderFailed(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse data) {
                        super.onRenderFailed(engine, data);
                        finishRefresh();
                    }

                    @Override
                    public void onShowErrorPage(@NonNull HaloEngine engine, String code, String desc) {
                        super.onShowErrorPage(engine, code, desc);
                        // With no error controller the error page is left to the base callback
                        // alone.
                        if (null != wxErrorController) {
                            wxErrorController.show(desc);
                        }
                    }

                    @Override
                    public void onAsyncSuccess(@NonNull HaloEngine engine, @NonNull HaloNetworkResponse data, @NonNull BaseEvent event) {
                        super.onAsyncSuccess(engine, data, event);
                        // The broadcast stays inside the app process. Receivers registered for
                        // "cartRefreshData" are told after each async event succeeds, whatever the
                        // event was.
                        Intent intent = new Intent();
                        intent.setAction("cartRefreshData");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                    private void finishRefresh() {
                        // Only the cart container can end a refresh. Its finishRefresh also builds
                        // the recommendation feed the first time, so other container types get
                        // neither.
                        if (ultronContainer instanceof MJCartHaloUltronContainer) {
                            ((MJCartHaloUltronContainer) ultronContainer).finishRefresh();
                        }
                    }
                });

        // Maps each event name to the handler class the engine is given for that event. A repeated
        // name would replace the earlier class.
        HashMap eventSubscribers =
                new HashMap<>();

        eventSubscribers.put("shsHaloChangeFields", ShsHaloChangeFieldsAbility.class);
        eventSubscribers.put("shsWeexPopup", ShsWeexPopupAbility.class);

        haloEngineConfig.registerEventSubscribers(eventSubscribers);
        return haloEngineConfig;
    }
}
