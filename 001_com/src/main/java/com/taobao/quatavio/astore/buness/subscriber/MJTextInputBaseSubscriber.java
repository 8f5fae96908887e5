/*
 * Text input subscriber that keeps the base text-input handling and adds two ways to push a
 * component change back to the view. resfreshLayout records the component, drops its cached
 * DinamicX view node and refreshes it through the Halo data manager. rollBackTextInputContent
 * first writes one field value into the component, then hands the redraw to a
 * DefaultRollbackHandler instead of the data manager.
 */
package com.taobao.quatavio.astore.buness.subscriber;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.rollback.DefaultRollbackHandler;
import com.alibaba.android.halo.base.event.subscribers.DxTextInputSubscriber;
import com.taobao.android.dinamicx.DXPipelineCacheManager;
import com.taobao.android.dinamicx.DXRenderPipeline;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJTextInputBaseSubscriber extends DxTextInputSubscriber {
    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
    }

    public void removeViewNodeCache() {
        DXRuntimeContext dxRuntimeContext = (DXRuntimeContext) mEvent.getExtraData("DXRuntimeContext");
        // The runtime context comes from the current event; without it there is no cache key to
        // remove.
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

    public void rollBackTextInputContent(String fieldKey, String text) {
        // Without a component or SDK there is nothing to write into or roll back.
        if (mComponent == null || mHaloSDK == null) {
            return;
        }
        // Example: rollBackTextInputContent("text", "abc") writes {text: abc} into the component's
        // data before it is recorded and rolled back.
        final Map data = new HashMap<>();
        data.put(fieldKey, text);
        writeDataBackToComponent(data);
        mComponent.record();
        removeViewNodeCache();
        (new DefaultRollbackHandler(mComponent, mHaloSDK)).rollback();
    }
}
