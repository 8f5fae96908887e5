/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.page;

import com.taobao.themis.kernel.container.ui.IPageContainer;
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar;

/** Where a page is shown: its container and the title bar over it. */
public interface ITMSPageContext {

    IPageContainer getPageContainer();

    ITitleBar getTitleBar();
}
