/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.external.embed;

public class StartParams {
    public void setUrl(String a0) {}
}
