/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tracedebug.ws;

/** The state of the trace-debug channel. */
public enum TraceDebugWSChannelStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
