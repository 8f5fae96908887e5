/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.utils;

/**
 * Remote switches of the container. No remote config is read: each switch answers its default
 * (auto-rotation on tablets/foldables off, the page title taken from the document on) unless set.
 */
public class TMSConfigUtils {
    private static volatile boolean foldOrPadAutoRotation = false;
    private static volatile boolean inheritDocumentTitle = true;

    public static boolean enableFoldOrPadAutoRotation() {
        return foldOrPadAutoRotation;
    }

    public static boolean enableInheritDocumentTitle() {
        return inheritDocumentTitle;
    }
}
