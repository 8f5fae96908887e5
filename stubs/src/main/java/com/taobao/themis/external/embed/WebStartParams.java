/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.external.embed;

/** The start parameters of a web page container. */
public class WebStartParams extends StartParams {
}
