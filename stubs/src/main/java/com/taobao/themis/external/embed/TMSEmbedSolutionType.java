/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.external.embed;

/** The kind of page an embedded container shows. */
public enum TMSEmbedSolutionType {
    WEB_SINGLE_PAGE,
    WEEX,
    MINI_APP
}
