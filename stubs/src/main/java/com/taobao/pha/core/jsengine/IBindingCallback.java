/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.jsengine;

public interface IBindingCallback {
    Object onCallback(com.taobao.pha.core.jsengine.IParams a0);
}
