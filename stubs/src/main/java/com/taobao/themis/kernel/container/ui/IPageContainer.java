/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.container.ui;

import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar;

/** The view that holds a page and its title bar. */
public interface IPageContainer {

    /** The container's title bar, or null when it has none. */
    default ITitleBar getTitleBar() {
        return null;
    }
}
