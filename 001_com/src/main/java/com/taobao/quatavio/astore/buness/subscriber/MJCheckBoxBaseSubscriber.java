/*
 * Checkbox subscriber that keeps the base checkbox handling and adds an enabled check read from
 * the component's radioCtrl field. It also redraws the component: record it, drop its cached
 * DinamicX view node for the current event's runtime context, then refresh it through the Halo
 * data manager.
 */
package com.taobao.quatavio.astore.buness.subscriber;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.subscribers.DxCheckBoxSubscriber;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXPipelineCacheManager;
import com.taobao.android.dinamicx.DXRenderPipeline;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJCheckBoxBaseSubscriber extends DxCheckBoxSubscriber {
    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
    }

    public boolean enabled() {
        try {
            Map fields = mComponent.getFields();
            // String.valueOf turns a stored JSONObject back into JSON text before parsing, so both
            // a JSONObject value and a JSON string parse.
            JSONObject radioCtrl = JSON.parseObject(String.valueOf(fields.get("radioCtrl")));
            return radioCtrl.getBoolean("enabled");
        } catch (Exception e) {
            return false;
        }
    }

    public void removeViewNodeCache() {
        DXRuntimeContext dxRuntimeContext = (DXRuntimeContext) mEvent.getExtraData("DXRuntimeContext");
        // Without a runtime context on the event there is no cache key.
        if (dxRuntimeContext == null) {
            return;
        }
        DXRenderPipeline dxRenderPipeline = dxRuntimeContext.getDxRenderPipeline();
        DXControlEventCenter dxControlEventCenter = dxRuntimeContext.getDxControlEventCenter();
        if (dxRenderPipeline != null && dxControlEventCenter != null) {
            DXPipelineCacheManager dxPipelineCacheManager = dxRenderPipeline.getPipelineCacheManager();
            if (dxPipelineCacheManager != null) {
                dxPipelineCacheManager.removeCache(dxRuntimeContext.getCacheIdentify());
            }
        }
    }

    public void resfreshLayout() {
        mComponent.record();
        removeViewNodeCache();
        mHaloSDK.getDataManager().refresh(mComponent);
    }
}
