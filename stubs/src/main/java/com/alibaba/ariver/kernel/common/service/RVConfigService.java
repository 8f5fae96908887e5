/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.service;

public class RVConfigService {
    public boolean getConfigBoolean(String key, boolean defaultValue) { return false; }
    public String getConfig(String key, String defaultValue) { return null; }
}
