/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException extends RuntimeException {
    public UpdateAppException(String message) {
        super(message);
    }

    public Object getCode() { return null; }
}
