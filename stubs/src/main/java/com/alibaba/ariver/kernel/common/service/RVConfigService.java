/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.service;

public class RVConfigService {
    public boolean getConfigBoolean(String a0, boolean a1) { return false; }
    public String getConfig(String a0, String a1) { return null; }
}
