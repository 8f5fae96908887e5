/*
 * Owns the page's Ultron data model. setup wires the engine config into a DMContext, the submit
 * and parse modules, and the container's callbacks and process listeners. The JSON overloads of
 * render and async parse data locally, while the network overloads build request params, send them
 * through the network adapter and feed successful responses back into the local parse. Each
 * network result ends in a private helper that commits alarms, runs rollback where needed and
 * calls engine hooks and the caller's optional callback. setup must run before any other method,
 * since it fills the fields they use.
 */
package com.alibaba.android.halo.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.data.HaloParseModule;
import com.alibaba.android.halo.base.data.HaloSubmitModule;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.hook.IRspDataBuilderHook;
import com.alibaba.android.halo.base.hook.MjMainPageProcessor;
import com.alibaba.android.halo.base.utils.HaloLog;
import com.alibaba.android.halo.base.plugin.HaloNetworkAdapter;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.android.halo.base.utils.SuperClassReflectionUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.DMEngine;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 数据管理器负责数据相关功能，包括： 数据渲染，请求发送，组件数据获取与维护
 */

public class BaseDataManager implements IDataManager {

    // 是否启用gzip
    private boolean isGZip;

    // 上下文
    private Context context;

    // 数据管理器配置类
    private DMContext dmContext;

    /**
     * Set in setup; supplies config, container, loading and error-page UI, the alarm monitor and
     * the lifecycle hooks called from the result helpers.
     */
    private HaloEngine haloEngine;

    // 发送请求
    private HaloNetworkAdapter networkAdapter;

    // UltronContainer
    private HaloUltronContainer haloUltronContainer;

    // 发送数据解析器
    private HaloParseModule parseModule;

    // 发送数据组装器
    private HaloSubmitModule submitModule;

    /**
     * Subclass hook, called as the last step of setup, after the context, modules and container
     * listeners are in place.
     */
    protected void onSetup(@NonNull final HaloEngine haloEngine) {
    }

    /**
     * Package-private entry point that the engine calls before any render, async or submit, since
     * those read the fields assigned here.
     */
    void setup(@NonNull final HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
        this.context = haloEngine.getContext();
        this.haloUltronContainer = haloEngine.getHaloContainer();

        // get permit isGzip
        HaloEngineConfig engineConfig = this.haloEngine.haloEngineConfig;
        // Read before the DMContext is built because the context takes it as an argument; async
        // later uses the same flag to add the gzip feature param.
        this.isGZip = engineConfig.isGZip;

        // Can be null; the network render, async and submit then return without sending and
        // without calling their callback.
        this.networkAdapter = engineConfig.haloNetworkAdapter;

        // init dm context
        this.dmContext = new DMContext(isGZip, context);

        // get real HaloSubmitModule
        HaloSubmitModule submitModule = haloEngine.haloEngineConfig.submitModule;
        // A config without a submit module gets the default one; either way the engine is injected
        // before the module is handed to the DM engine.
        if (submitModule == null) {
            this.submitModule = new HaloSubmitModule();
        } else {
            this.submitModule = submitModule;
        }
        this.submitModule.setHaloEngine(haloEngine);
        dmContext.getEngine().setSubmitModule(this.submitModule);

        // The parse module is installed by reflection, looking up setParseModule(ParseModule) on
        // the DM engine's class hierarchy. If the lookup finds nothing, nothing is installed; if
        // anything throws, only an error is logged, and parseModule may still be assigned without
        // being installed.
        try {
            if (haloEngine.haloEngineConfig.parseModule == null) {
                this.parseModule = new HaloParseModule();
            } else {
                this.parseModule = haloEngine.haloEngineConfig.parseModule;
            }
            this.parseModule.setHaloEngine(haloEngine);
            DMEngine dmEngine = dmContext.getEngine();
            Method m = SuperClassReflectionUtils.getDeclaredMethod(
                dmEngine, "setParseModule", ParseModule.class);
            if (m != null) {
                m.setAccessible(true);
                m.invoke(dmEngine, parseModule);
            }
        } catch (Exception e) {
            HaloLog.e("构建请求参数", "请升级ali-ultron-sdk到2.2.6.4-halo以上版本才支持设置parseModule");
        }

        // Binds the container to the new DMContext, so its renders fill the same context that the
        // component lookups and request building read.
        haloUltronContainer.setupUltron(dmContext);

        // register haloUltronContainer callback
        haloUltronContainer = this.haloEngine.getHaloContainer();
        haloUltronContainer.setCallback(new HaloUltronContainer.Callback() {
            @Override
            public void onLoadMore() {
                haloEngine.onLoadMore();
            }

            @Override
            public void onRefresh() {
                haloEngine.onRefresh();
            }
        });

        // register process listener
        for (final IRspDataBuilderHook rspDataBuilderHook : this.haloEngine.getRspDataBuilderHooks()) {
            haloUltronContainer.registerOnProcessListener(new OnProcessListener() {
                @Override
                public List<IDMComponent> onProcess(List<IDMComponent> components) {
                    return rspDataBuilderHook.onProcessRspList(haloEngine, components);
                }
            });
        }

        // register MJ main page processor
        haloUltronContainer.registerOnProcessListener(new MjMainPageProcessor());

        onSetup(this.haloEngine);
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public HaloNetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    @NonNull
    public HaloParseModule getParseModule() {
        return this.parseModule;
    }

    @NonNull
    public HaloSubmitModule getSubmitModule() {
        return this.submitModule;
    }

    @Nullable
    @Override
    public IDMComponent getComponent(@NonNull String name) {
        return dmContext.getComponentByName(name);
    }

    /**
     * Linear scan that returns the first component whose type equals the argument, or null if none
     * does; the cast relies on each component being a DMComponent.
     */
    @Override
    public IDMComponent getComponentByType(@NonNull String type) {
        List<IDMComponent> allComponents = dmContext.getComponents();
        for (IDMComponent component : allComponents) {
            if (TextUtils.equals(type, component.getType())) {
                return (DMComponent) component;
            }
        }
        return null;
    }

    @NonNull
    public DMContext getDmContext() {
        return this.dmContext;
    }

    /**
     * Same first-match scan as getComponentByType, but on the tag.
     */
    @Nullable
    @Override
    public IDMComponent getComponentByTag(@NonNull String tag) {
        List<IDMComponent> allComponents = dmContext.getComponents();
        for (IDMComponent component : allComponents) {
            if (TextUtils.equals(tag, component.getTag())) {
                return (DMComponent) component;
            }
        }
        return null;
    }

    /**
     * A refresh resets the context first, then the container renders the JSON and refreshes the
     * view. The steps sit between the parse-start and parse-success alarm commits.
     */
    @Override
    public void render(@NonNull JSONObject jsonData, boolean isRefresh) {
        haloEngine.getAlarmMonitor().commitUltronParseStart();
        if (isRefresh) {
            dmContext.reset();
        }
        haloUltronContainer.render(jsonData);
        haloUltronContainer.refresh();
        haloEngine.getAlarmMonitor().commitUltronParseSuccess();
    }

    /**
     * Unlike the JSON render, this passes the data to the container's update instead of render,
     * and also refreshes the engine's popup from the context; the reset comes before the
     * parse-start commit.
     */
    @Override
    public void async(@NonNull JSONObject jsonData, boolean isRefresh) {
        if (isRefresh) {
            dmContext.reset();
        }
        haloEngine.getAlarmMonitor().commitUltronParseStart();
        haloUltronContainer.update(jsonData);
        haloUltronContainer.refresh();
        haloEngine.refreshPopup(dmContext);
        haloEngine.getAlarmMonitor().commitUltronParseSuccess();
    }

    /**
     * Loading is shown before the adapter null check, so with no adapter the method returns with
     * loading still shown.
     */
    @Override
    public void render(@NonNull final HashMap<String, String> dataParam,
                       final boolean isRefresh,
                       final RequestCallback callback) {
        haloEngine.showLoading();

        if (networkAdapter == null) {
            return;
        }

        // render
        networkAdapter.render(dataParam, haloEngine, new RequestCallback() {
            @Override
            public void onSuccess(@NonNull HaloNetworkResponse response) {
                haloEngine.hideLoading();
                // An API failure and a transport error both hide loading, show the error page with
                // the response's code and message, and go through renderFailed. Only success
                // parses the returned data, and it does so before renderSuccess, so hooks and the
                // callback see the new model.
                if (response.isApiSuccess()) {
                    render(response.getUltronData(), isRefresh);
                    renderSuccess(response, callback);
                } else {
                    haloEngine.showErrorPage(response.getRetCode(), response.getRetMsg());
                    renderFailed(response, callback);
                }
            }

            @Override
            public void onError(@NonNull HaloNetworkResponse response) {
                haloEngine.hideLoading();
                haloEngine.showErrorPage(response.getRetCode(), response.getRetMsg());
                renderFailed(response, callback);
            }
        });
    }

    @Override
    public void async(@NonNull final IDMComponent component, @NonNull final BaseEvent event,
                      final boolean isShowLoading, final boolean isRefresh, final RequestCallback callback) {
        // The engine records the trigger component before the request. The component's trigger
        // event becomes triggerArea + "." + eventType, e.g. area "item" and type "change" give
        // "item.change".
        haloEngine.triggerComponent = component;
        if (isShowLoading) {
            haloEngine.showLoading();
        }

        String action = event.getEventType();
        if (component != null) { //设置触发组件信息
            ((DMComponent) component).setTriggerEvent(event.getTriggerArea() + "." + action);
        }
        HashMap<String, String> dataParam = new HashMap<>();
        String requestDataStr = dmContext.getEngine().asyncRequestData(dmContext, component);
        // With gzip on, a feature param {"gzip":"true"} is sent alongside params.
        if (isGZip) {
            dataParam.put("feature", "{\"gzip\":\"true\"}");
        }
        dataParam.put("params", requestDataStr);

        // The request data is already built when this check runs; without an adapter the method
        // returns, and any loading shown stays visible.
        if (networkAdapter == null) {
            return;
        }

        networkAdapter.async(dataParam, haloEngine, new RequestCallback() {
            @Override
            public void onSuccess(@NonNull HaloNetworkResponse response) {
                if (isShowLoading) {
                    haloEngine.hideLoading();
                }
                // Success parses the new data through the local async before asyncSuccess, so the
                // callback and hooks run on the updated model; API failure and transport error
                // both go to asyncFailed.
                if (response.isApiSuccess()) {
                    async(response.getUltronData(), isRefresh);
                    asyncSuccess(response, event, callback);
                } else {
                    asyncFailed(response, event, callback);
                }
            }

            @Override
            public void onError(@NonNull HaloNetworkResponse response) {
                if (isShowLoading) {
                    haloEngine.hideLoading();
                }
                asyncFailed(response, event, callback);
            }
        });
    }

    /**
     * Unlike async, the payload carries no gzip feature param and the response is never parsed
     * into the model; only the callbacks, alarm commits and engine hooks run.
     */
    @Override
    public void submit(@NonNull final BaseEvent event, final RequestCallback callback) {
        haloEngine.showLoading();
        String requestDataStr = dmContext.getEngine().submitRequestData(dmContext);

        HashMap<String, String> dataParam = new HashMap<>();
        dataParam.put("params", requestDataStr);

        if (networkAdapter == null) {
            return;
        }

        networkAdapter.submit(dataParam, haloEngine, new RequestCallback() {
            @Override
            public void onSuccess(@NonNull HaloNetworkResponse response) {
                haloEngine.hideLoading();
                if (response.isApiSuccess()) {
                    submitSuccess(response, event, callback);
                } else {
                    submitFailed(response, event, callback);
                }
            }

            @Override
            public void onError(@NonNull HaloNetworkResponse response) {
                haloEngine.hideLoading();
                submitFailed(response, event, callback);
            }
        });
    }

    @Override
    public void clear() {
        // The data context is reset before the engine.
        dmContext.reset();
        haloEngine.reset();
    }

    /**
     * The engine hook runs before the caller's callback here, the reverse of the async and submit
     * helpers.
     */
    private void renderSuccess(HaloNetworkResponse response, RequestCallback callback) {
        haloEngine.onRenderSuccess(haloEngine, response);

        //若用户自定义了CallBack，则回调
        if (null != callback) {
            callback.onSuccess(response);
        }
    }

    private void renderFailed(HaloNetworkResponse response, RequestCallback callback) {
        haloEngine.onRenderFailed(haloEngine, response);

        //若用户自定义了CallBack，则回调
        if (null != callback) {
            callback.onError(response);
        }
    }

    /**
     * Order is the caller's callback, then the success alarm with the event's alarm action and
     * type, then the engine hook.
     */
    private void asyncSuccess(HaloNetworkResponse response, BaseEvent event, RequestCallback callback) {
        //若用户自定义了CallBack，则回调
        if (null != callback) {
            callback.onSuccess(response);
        }
        haloEngine.getAlarmMonitor().commitEventSuccess(event.getAlarmAction(), event.getAlarmType());
        haloEngine.onAsyncSuccess(haloEngine, response, event);
    }

    /**
     * Rollback comes first, restoring data recorded before the request (for example by the popup
     * ability's multi-component handler). Then the callback runs, then the failure alarm carrying
     * the response's code and message, then the engine hook.
     */
    private void asyncFailed(HaloNetworkResponse response, BaseEvent event, RequestCallback callback) {
        if (event != null && event.getRollbackHandler() != null) {
            event.getRollbackHandler().rollback();
        }

        //若用户自定义了CallBack，则回调
        if (null != callback) {
            callback.onError(response);
        }
        haloEngine.getAlarmMonitor().commitEventFailed(event.getAlarmAction(), event.getAlarmType(),
                response.getRetCode(), response.getRetMsg());

        haloEngine.onAsyncFailed(haloEngine, response, event);
    }

    private void submitSuccess(HaloNetworkResponse response, BaseEvent event, RequestCallback callback) {
        //若用户自定义了CallBack，则回调
        if (null != callback) {
            callback.onSuccess(response);
        }

        haloEngine.getAlarmMonitor().commitEventSuccess(event.getAlarmAction(), event.getAlarmType());
        haloEngine.onSubmitSuccess(haloEngine, response, event);
    }

    /**
     * Mirrors asyncFailed except that no rollback runs, so submit failures leave the model as it
     * was.
     */
    private void submitFailed(HaloNetworkResponse response, BaseEvent event, RequestCallback callback) {
        //若用户自定义了CallBack，则回调
        if (null != callback) {
            callback.onError(response);
        }

        haloEngine.getAlarmMonitor().commitEventFailed(event.getAlarmAction(), event.getAlarmType(),
                response.getRetCode(), response.getRetMsg());
        haloEngine.onSubmitFailed(haloEngine, response, event);
    }
}
