/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. It keeps the Android context it is given. See README. */
package com.alibaba.ariver.app.api;

public class AppContext {
    private android.content.Context context;

    public AppContext() {
    }

    public AppContext(android.content.Context context) {
        this.context = context;
    }

    public android.content.Context getContext() { return context; }
}
