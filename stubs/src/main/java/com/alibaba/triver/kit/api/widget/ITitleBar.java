/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.widget;

public interface ITitleBar {
    void setTranslucent(boolean translucent);
    void clearRightButtons();
    void clearLeftButtons();
    void clearCenterButtons();
    void clearBottomButtons();
    void hideTitleBar(com.alibaba.triver.kit.api.model.NavigatorBarAnimType animType);
}
