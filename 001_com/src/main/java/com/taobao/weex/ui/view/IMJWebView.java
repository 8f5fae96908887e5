/*
 * Adds arrow visibility, raw HTML loading and an inline-mode switch to IWebView.
 */
package com.taobao.weex.ui.view;

public interface IMJWebView extends IWebView {
    void setShowArrow(boolean isShow);
    void loadHtmlString(String data, String baseUrl);

    void setInlineMode(boolean mode);

}
