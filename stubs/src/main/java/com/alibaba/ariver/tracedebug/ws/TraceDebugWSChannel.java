/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tracedebug.ws;

public class TraceDebugWSChannel {
    public boolean getStatus() { return false; }
    public void sendMessage(String a0) {}
}
