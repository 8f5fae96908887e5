/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.solution;

/** The kind of page a Themis container runs. */
public enum TMSSolutionType {
    WEB_SINGLE_PAGE,
    WEEX,
    MINI_APP,
    UNIAPP
}
