/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.extension.page;

/** A page's performance record. */
public interface IAPMPageExtension {
    /** Sends the page's performance record. */
    void commitPageAPM();
}
