/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.page;

/** The pages of a Themis container, as a stack. */
public interface ITMSPageManager {
    int getAlivePageCount();

    ITMSPage getPageByIndex(int index);

    int getPageIndex(ITMSPage page);

    boolean pushPage(ITMSPage page);

    boolean replace(ITMSPage page);

    boolean popPage(boolean autoExit);

    boolean resetTo(ITMSPage page);

    boolean popTo(int index);

    ITMSPage getTopPage();

    void exitAllPage();

    void destroy();
}
