/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.permission.openauth.model.result;

public class AuthExecuteResultModel {
    public void setErrorScopes(java.util.Map<String, String> a0) {}
}
