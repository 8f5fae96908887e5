/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.weex.external;

public interface IMWeexGestureEventListener {
    void onGestureState(boolean a0);
}
