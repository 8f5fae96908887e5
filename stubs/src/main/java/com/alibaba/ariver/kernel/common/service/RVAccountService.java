/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.service;

public class RVAccountService {
    public String getUserId(Object a0) { return null; }
    public String getNick(Object a0) { return null; }
    public String getUserId() { return null; }
    public String getNick() { return null; }
}
