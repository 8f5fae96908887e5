/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core;

public interface IDataCallback<T> {
    void onSuccess(String a0);
    void onFail(String a0);
}
