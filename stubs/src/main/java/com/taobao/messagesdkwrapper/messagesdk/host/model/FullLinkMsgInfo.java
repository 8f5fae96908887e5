/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.host.model;

/** A message's trace through the send pipeline. */
public class FullLinkMsgInfo {
    private java.util.Map<String, String> extension;

    /** Extra values of the message's trace (may be null). */
    public java.util.Map<String, String> getExtension() {
        return extension;
    }
}
