/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.external.embed;

/** The start parameters of a Weex 2 page container. */
public class Weex2StartParams extends StartParams {
    private Object initData;

    /** The data the page starts with. */
    public void setInitData(Object initData) {
        this.initData = initData;
    }
}
