/*
 * Text-input subscriber that keeps the base input handling and shares the cache-removal and
 * refresh helpers. It adds rollBackTextInputContent, which writes one key and value back into the
 * component, records it and drops the cached layout. Then it runs the default rollback handler
 * with the component and engine.
 */
package com.taobao.quatavio.astore.buy.buness.subscriber;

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

/**
 * 编辑框处理
 */
public class MJTextInputBaseSubscriber extends DxTextInputSubscriber {

    public static final String TAG = "MJTextInputBaseSubscrib";

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
    }

    /**
     * 移除原节点布局缓存
     */
    public void removeViewNodeCache() {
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
        removeViewNodeCache();
        mHaloEngine.refresh();
    }

    /**
     * 回滚用户之前操作
     * @param key
     * @param value
     */
    public void rollBackTextInputContent(String key, String value) {
        // Both are needed for the write-back and the rollback handler, so the call does nothing
        // unless both are present.
        if (mComponent == null || mHaloEngine == null) {
            return;
        }
        // A one-entry map, so each call restores a single field; restore several fields with
        // several calls.
        Map<String, Object> writeData = new HashMap<>();
        writeData.put(key, value);
        writeDataBackToComponent(writeData);
        mComponent.record();
        // The cache is dropped after the write and before the rollback, so the next render cannot
        // reuse the layout built from the value being undone.
        removeViewNodeCache();
        DefaultRollbackHandler rollbackHandler = new DefaultRollbackHandler(mComponent, mHaloEngine);
        rollbackHandler.rollback();
    }

}
