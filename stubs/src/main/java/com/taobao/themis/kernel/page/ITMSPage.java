/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.page;

import com.taobao.themis.kernel.TMSInstance;

/** One page of a Themis container. */
public interface ITMSPage {
    /** Told of the page's lifecycle. */
    interface LifeCycleListener {
        default void onStart(ITMSPage page) {
        }

        default void onResume(ITMSPage page) {
        }

        default void onPause(ITMSPage page) {
        }

        default void onStop(ITMSPage page) {
        }

        default void onViewAppear(ITMSPage page) {
        }

        default void onViewDisappear(ITMSPage page) {
        }
    }

    TMSInstance getInstance();

    String getPageUrl();

    TMSPageParams getPageParams();

    /** The renderer of the page ("WEB", "WEEX" ...). */
    String getRenderType();

    /** The extension of the class this page has, or null. */
    <T> T getExtension(Class<T> extensionClass);

    void destroy();

    /** Where the page is shown; null while it is shown in no container (the stand-in pages draw no title bar). */
    default ITMSPageContext getPageContext() {
        return null;
    }
}
