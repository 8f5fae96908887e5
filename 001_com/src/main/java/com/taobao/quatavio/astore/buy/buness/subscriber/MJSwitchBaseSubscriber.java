/*
 * Switch subscriber that keeps the base switch handling. It adds an enabled check read from the
 * component's switchCtrl field and the cache-removal and refresh helpers shared with the other
 * subscribers.
 */
package com.taobao.quatavio.astore.buy.buness.subscriber;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.subscribers.DxSwitchSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXPipelineCacheManager;
import com.taobao.android.dinamicx.DXRenderPipeline;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import org.jetbrains.annotations.Nullable;

/**
 * 组件switchbox处理
 */
public class MJSwitchBaseSubscriber extends DxSwitchSubscriber {


    public static final String TAG = "MJSwitchBaseSubscriber";

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
    }

    /**
     * The switchCtrl value is turned into text and parsed as JSON. For example, {"enabled":false}
     * gives false. Any exception, such as from non-JSON text or a missing enabled key unboxed from
     * null, also gives false.
     */
    public boolean enabled() {
        try {
            Object obj = mComponent.getFields().get("switchCtrl");
            JSONObject json = JSON.parseObject(String.valueOf(obj));
            return json.getBoolean("enabled");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 移除原节点布局缓存
     */
    public void removeViewNodeCache() {
        // The context comes from the event being handled. Each lookup stops early on null, so a
        // missing context, pipeline, event center or cache manager leaves the cache untouched.
        DXRuntimeContext dxRuntimeContext = (DXRuntimeContext) mEvent.getExtraData("DXRuntimeContext");
        if (dxRuntimeContext == null) {
            return;
        }
        DXRenderPipeline pipeline = dxRuntimeContext.getDxRenderPipeline();
        DXControlEventCenter center = dxRuntimeContext.getDxControlEventCenter();
        if (pipeline == null || center == null) {
            return;
        }
        DXPipelineCacheManager cacheManager = pipeline.getPipelineCacheManager();
        if (cacheManager == null) {
            return;
        }
        cacheManager.removeCache(dxRuntimeContext.getCacheIdentify());
    }

    /**
     * 刷新DX组件
     */
    public void resfreshLayout() {
        mComponent.record();
        // The order is record, drop the cache, refresh. Refreshing first would redraw from the
        // cached layout.
        removeViewNodeCache();
        mHaloEngine.refresh();
    }

}
