/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.utils;

/** The id of the current mini-app session (null when none). */
public class TMSSessionContext {
    private static volatile String sSessionId;

    public static void clearSessionId() {
        sSessionId = null;
    }
}
