/*
 * Event subscriber base that ignores events itself and offers a way to force a component to
 * redraw: resfreshLayout records the component, drops the cached DinamicX view node for the
 * current event's runtime context, then has the Halo data manager refresh it.
 */
package com.taobao.quatavio.astore.buness.subscriber;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.taobao.android.dinamicx.DXPipelineCacheManager;
import com.taobao.android.dinamicx.DXRenderPipeline;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import org.jetbrains.annotations.Nullable;

public class MJBaseSubscriber extends BaseSubscriber {
    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {

    }

    public void removeViewNodeCache() {
        DXRuntimeContext dxRuntimeContext = (DXRuntimeContext) mEvent.getExtraData("DXRuntimeContext");
        // No runtime context on the event means no cache key, so nothing is removed.
        if (dxRuntimeContext == null) {
            return;
        }
        DXRenderPipeline dxRenderPipeline = dxRuntimeContext.getDxRenderPipeline();
        DXControlEventCenter dxControlEventCenter = dxRuntimeContext.getDxControlEventCenter();
        // Removal needs both the pipeline and the control event center present, and then a cache
        // manager.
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
