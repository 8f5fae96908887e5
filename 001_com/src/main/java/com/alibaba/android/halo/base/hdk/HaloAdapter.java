/*
 * Adapts a Halo engine to the debug adapter base so that a tool can read the page's context,
 * component lists and bound views, and can scroll and refresh the page. Each read goes to the main
 * page, or to the open popup while isPopupWindowShow is set. That flag is set and cleared by a
 * popup lifecycle hook, which also tells popupWindowListeners. A network hook turns each finished
 * request, whether it succeeded or failed, into a NetworkRequest. It passes that record to
 * networkRequestListener first and then stores it with addNetworkRequest.
 */
package com.alibaba.android.halo.base.hdk;

import android.content.Context;
import android.view.View;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.hook.IHaloPopupLifecycleHook;
import com.alibaba.android.halo.base.hook.INetworkRequestHook;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.hdk.ext.NetworkRequest;
import com.alibaba.android.hdk.ext.PopupWindowListener;
import com.alibaba.android.hdk.ext.UltronAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 页面结构元数据对象，用于用户流程调试、分析
 * Page structure meta-data objects for user process debugging and analysis
 */
public final class HaloAdapter extends UltronAdapter {

    private HaloEngine haloEngine;
    /**
     * Collects the views bound in the main container; it is registered once, in the constructor.
     */
    private HaloContainerDebugHook haloContainerDebugHook;
    /**
     * Built again on each popup show, so each popup starts with an empty view map; after dismiss
     * it is kept but no longer read.
     */
    private HaloContainerDebugHook haloPopupContainerDebugHook;
    /**
     * Chooses between the main page and the popup for every view and list getter; it is true from
     * onShow until onDismiss.
     */
    private boolean isPopupWindowShow;

    public HaloAdapter(final HaloEngine haloEngine) {
        super();
        this.haloEngine = haloEngine;

        HaloUltronContainer haloUltronContainer = haloEngine.getHaloContainer();

        haloContainerDebugHook = new HaloContainerDebugHook();
        haloUltronContainer.registerAdapterHook(haloContainerDebugHook);

        // 监听浮层的显示与关闭
        // Listen for popup show and dismiss
        haloEngine.addHaloPopupLifeCycleHooks(new IHaloPopupLifecycleHook() {
            @Override
            public void onShow(HaloPopupWindow dialog) {
                // 打开浮层
                // Open layer
                isPopupWindowShow = true;
                // The new hook is registered on this popup's own container, so its views never mix
                // with the main page's map.
                haloPopupContainerDebugHook = new HaloContainerDebugHook();
                final HaloUltronContainer popupUltronContainer = dialog.getHaloUltronContainer();
                popupUltronContainer.registerAdapterHook(haloPopupContainerDebugHook);

                // 回调popup事件
                // back for popup event
                for (PopupWindowListener listener : popupWindowListeners) {
                    listener.onPopupShow();
                }
            }

            @Override
            public void onDismiss() {
                // 关闭浮层
                // Close layer
                isPopupWindowShow = false;

                // 回调popup事件
                // back for popup event
                for (PopupWindowListener listener : popupWindowListeners) {
                    listener.onPopupHide();
                }
            }
        });
        // 监听api请求信息
        // Monitoring api request information
        haloEngine.addNetworkRequestHooks(new INetworkRequestHook() {
            @Override
            public void reqSuccess(String apiName, Request request, HaloNetworkResponse response) {
                JSONObject header = new JSONObject();
                header.putAll(request.getHeaders());
                JSONObject params = new JSONObject();
                params.putAll(request.getParams());
                JSONObject responseHeader = new JSONObject();
                responseHeader.putAll(response.getHeaderFields());
                JSONObject responseBody = new JSONObject();
                // The request and response maps are copied into new JSON objects, so the record
                // does not hold the request's own maps.
                responseBody.putAll(JSON.parseObject(new String(response.getBytedata())));

                // 请求完成时间戳
                // Request completion timestamp
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                // Only the time of day is kept, e.g. 14:05:09, with no date.
                String time = sdf.format(new Date(System.currentTimeMillis()));

                // The first argument is the name the hook was given; the second is the name the
                // request itself carries.
                NetworkRequest IHaloNetworkRequest = new NetworkRequest(apiName, request.getApiName(), header, params, responseHeader, responseBody, time);
                if (networkRequestListener != null) {
                    networkRequestListener.onRequest(IHaloNetworkRequest);
                }
                // 添加api请求到adapter
                // Add api request to adapter
                addNetworkRequest(IHaloNetworkRequest);
            }

            @Override
            public void reqStart(String apiName, Request request) {
                // do nothing
            }

            @Override
            public void reqFailed(String apiName, Request request, HaloNetworkResponse response) {
                JSONObject header = new JSONObject();
                header.putAll(request.getHeaders());
                JSONObject params = new JSONObject();
                params.putAll(request.getParams());
                JSONObject responseHeader = new JSONObject();
                responseHeader.putAll(response.getHeaderFields());
                JSONObject responseBody = new JSONObject();
                // The body is parsed only when there are bytes; a body that is not a JSON object
                // leaves an empty body, and the failed call is still recorded.
                if (response.getBytedata() != null) {
                    try {
                        JSONObject body = JSON.parseObject(new String(response.getBytedata()));
                        if (body != null) {
                            responseBody.putAll(body);
                        }
                    } catch (RuntimeException e) {
                        // Body is not a JSON object; the record keeps an empty body.
                    }
                }

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                String time = sdf.format(new Date(System.currentTimeMillis()));

                NetworkRequest IHaloNetworkRequest = new NetworkRequest(apiName, request.getApiName(), header, params, responseHeader, responseBody, time);
                if (networkRequestListener != null) {
                    networkRequestListener.onRequest(IHaloNetworkRequest);
                }
                addNetworkRequest(IHaloNetworkRequest);
            }
        });
    }

    @Override
    public Context getContext() {
        return haloEngine.getContext();
    }

    @Override
    public String getTag() {
        // The tag is the engine's hash code as text, so adapters built on the same engine share
        // one tag.
        return String.valueOf(haloEngine.hashCode());
    }

    @Override
    public IDMContext getDmContext() {
        return haloEngine.getDmContext();
    }

    @Override
    public HashMap<String, View> getViewHashMap() {
        // While a popup is shown, views come from the popup's hook, which holds only what the
        // popup has bound so far.
        if (isPopupWindowShow) {
            return haloPopupContainerDebugHook.getComponentHashMap();
        } else {
            return haloContainerDebugHook.getComponentHashMap();
        }
    }

    @Override
    public View getViewByKey(String key) {
        // Returns null for a key that has not been bound yet in the current container.
        return getViewHashMap().get(key);
    }

    @Override
    public List<IDMComponent> getHeaderList() {
        List<UltronComponentModel> models = null;
        if (!isPopupWindowShow) {
            models = haloEngine.getUltronData().getHeaderList();
        } else {
            // While a popup is shown, the lists come from the popup engine's data and not from the
            // main page.
            models = haloEngine.getHaloPopupEngine().getUltronData().getHeaderList();
        }
        return convert(models);
    }

    @Override
    public List<IDMComponent> getBodyList() {
        List<UltronComponentModel> models = null;
        if (!isPopupWindowShow) {
            models = haloEngine.getUltronData().getBodyList();
        } else {
            models = haloEngine.getHaloPopupEngine().getUltronData().getBodyList();
        }
        return convert(models);
    }

    @Override
    public List<IDMComponent> getFooterList() {
        List<UltronComponentModel> models = null;
        if (!isPopupWindowShow) {
            models = haloEngine.getUltronData().getFooterList();
        } else {
            models = haloEngine.getHaloPopupEngine().getUltronData().getFooterList();
        }
        return convert(models);
    }

    @Override
    public List<IDMComponent> getAllList() {
        List<UltronComponentModel> models = null;
        if (!isPopupWindowShow) {
            models = haloEngine.getUltronData().getAllList();
        } else {
            models = haloEngine.getHaloPopupEngine().getUltronData().getAllList();
        }
        return convert(models);
    }

    @Override
    public void scrollTo(IDMComponent component) {
        // Always scrolls the main container, even while a popup is shown.
        haloEngine.getHaloContainer().scrollTo(component);
    }

    /**
     * 刷新
     * refresh
     */
    @Override
    public void refresh() {
        haloEngine.refresh();
    }

    /**
     * Unwraps each model into its data component, keeping the list order.
     */
    private List<IDMComponent> convert(List<UltronComponentModel> models) {
        List<IDMComponent> destinations = new ArrayList<IDMComponent>();
        for (UltronComponentModel um : models) {
            destinations.add(um.getData());
        }
        return destinations;
    }
}
