/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tracedebug.ws;

/**
 * The trace-debug socket to the IDE. No IDE server is reachable here, so the channel stays
 * DISCONNECTED unless its state is set; messages given to it go nowhere.
 */
public class TraceDebugWSChannel {
    private volatile TraceDebugWSChannelStatus status = TraceDebugWSChannelStatus.DISCONNECTED;

    public TraceDebugWSChannelStatus getStatus() {
        return status;
    }

    public void sendMessage(String message) {
    }
}
