/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.weex.external;

/**
 * Told whether a gesture on a weex page is under way; listeners override what they need and may
 * call super.
 */
public abstract class IMWeexGestureEventListener {
    public void onGestureState(boolean gestureState) {
    }
}
