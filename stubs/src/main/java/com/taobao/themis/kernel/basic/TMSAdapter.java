/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.basic;

/** Marks the adapters that the container looks up by type. */
public interface TMSAdapter {
}
