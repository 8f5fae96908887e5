/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.request;

public class AuthSkipRequestModel {
    public java.util.List<String> getScopeNicks() { return null; }
    public Object getIsvAppId() { return null; }
}
