/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.container.splash.entity;

/** What an error page shows: code, message, title and subtitle. */
public class ErrorInfo {
    public String errorCode;
    public String errorMsg;
    public String errorTitle;
    public String subTitle;
}
