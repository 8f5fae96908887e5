/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.container.ui.titlebar;

/** The title bar of a page's container. The stand-in pages have none drawn, so the calls change nothing by default. */
public interface ITitleBar {

    default void setTitle(String title, String subTitle) {
    }

    /** The title bar's view, or null when it has none. */
    default android.view.View getContentView() {
        return null;
    }

    default void onShow() {
    }

    default void onHide() {
    }
}
