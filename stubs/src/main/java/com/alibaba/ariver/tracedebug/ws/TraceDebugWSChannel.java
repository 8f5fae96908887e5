/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tracedebug.ws;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The trace-debug socket to the IDE. No IDE server is reachable here, so the channel stays
 * DISCONNECTED unless its state is set; messages given to it are kept in order.
 */
public class TraceDebugWSChannel {
    private volatile TraceDebugWSChannelStatus status = TraceDebugWSChannelStatus.DISCONNECTED;
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public TraceDebugWSChannelStatus getStatus() {
        return status;
    }

    public void setStatus(TraceDebugWSChannelStatus status) {
        this.status = status;
    }

    public void sendMessage(String message) {
        sent.add(message);
    }

    /** The messages sent so far. */
    public List<String> sent() {
        return new ArrayList<>(sent);
    }
}
