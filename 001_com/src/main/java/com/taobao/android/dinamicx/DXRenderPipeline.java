/*
 * Pairs an engine context with one render cache. Each pipeline makes its own
 * DXPipelineCacheManager, so caches are not shared between pipelines.
 */
package com.taobao.android.dinamicx;

/**
 * An engine's render pipeline; holds the render cache.
 */
public class DXRenderPipeline {

    protected final DXEngineContext engineContext;
    private final DXPipelineCacheManager pipelineCacheManager = new DXPipelineCacheManager();

    public DXRenderPipeline(DXEngineContext engineContext) {
        this.engineContext = engineContext;
    }

    public DXPipelineCacheManager getPipelineCacheManager() {
        return pipelineCacheManager;
    }
}
