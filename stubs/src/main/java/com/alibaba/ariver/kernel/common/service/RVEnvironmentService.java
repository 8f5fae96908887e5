/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.service;

public class RVEnvironmentService {
    public Object getApplicationContext() { return null; }
    public Object getResources(Object a0) { return null; }
}
