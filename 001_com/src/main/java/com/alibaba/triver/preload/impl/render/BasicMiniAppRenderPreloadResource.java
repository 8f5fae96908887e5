package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;

/**
 * The render preload of a basic mini app: the preloaded WebView and page id taken over from the
 * WebView preload, kept by the scheduler under this type until a basic mini app takes it.
 */
public class BasicMiniAppRenderPreloadResource extends RenderPreloadResource {

    public BasicMiniAppRenderPreloadResource(WMLTRWebView trWebView, long pageId) {
        super(trWebView, pageId);
    }
}
