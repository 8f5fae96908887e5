/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs;

import java.util.Map;

/** One ACCS connection, named by app key and tag; it sends nothing. */
public class AccsInstance {
    public final String appKey;
    public final String tag;

    AccsInstance(String appKey, String tag) {
        this.appKey = appKey;
        this.tag = tag;
    }

    /** Would acknowledge a received message to the server; there is none. */
    public void sendBusinessAck(String target, String source, String dataId, short flags, String host, Map<Integer, String> extHeader) {
    }
}
