/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.basic.picker.library;

/** Makes and fills the view of one picker item of type T. */
public interface IViewProvider<T> {
    int resLayout();
    void updateView(android.view.View itemView, boolean isSelected);
    void onBindView(android.view.View root, T data);
}
