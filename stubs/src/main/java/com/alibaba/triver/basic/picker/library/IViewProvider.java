/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.basic.picker.library;

public interface IViewProvider<T> {
    int resLayout();
    void updateView(android.view.View a0, boolean a1);
    void onBindView(android.view.View a0, String a1);
}
