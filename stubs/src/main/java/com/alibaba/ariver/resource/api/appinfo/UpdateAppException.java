/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException {
    public Object getCode() { return null; }
    public Object getMessage() { return null; }
}
