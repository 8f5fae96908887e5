/*
 * Holds one preloaded render web view, together with its page id, template version and appx deploy
 * version, until a page takes it or it is released.
 */
package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;

public class RenderPreloadResource {
    public String  templateVerion;
    public WMLTRWebView webView;
    public long pageId;
    public String appxDepolyVersion;

    public RenderPreloadResource(WMLTRWebView trWebView, long pageId) {
        webView = trWebView;
        this.pageId = pageId;
    }

    public String getAppxDepolyVersion() {
        return this.appxDepolyVersion;
    }

    public long getPageId() {
        return pageId;
    }

    public String getTemplateVerion(){
        return this.templateVerion;
    }

    public WMLTRWebView getWebView() {
        return webView;
    }

    /**
     * A released or absent web view counts as not template-rendered.
     */
    public boolean isTemplateRender() { return webView == null ? false : webView.isTemplateRender(); }

    /**
     * Destroys the web view and drops the reference even when destroy throws, so afterwards
     * getWebView returns null and setTemplateRender does nothing.
     */
    public void releaseResource() {
        try {
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = null;
    }

    public void setAppxDepolyVersion(String version) {
        appxDepolyVersion = version;
    }

    public void setTemplateRender(boolean templateRender) {
        if (webView != null) {
            webView.setTemplateRender(templateRender);
        }
    }

    public void setTemplateVerion(String verion){
        this.templateVerion = verion;
    }
}
