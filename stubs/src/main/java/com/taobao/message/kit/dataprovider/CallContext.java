/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.dataprovider;

import java.util.HashMap;
import java.util.Map;

/** What a data handling step is about: its kind and parameters. */
public class CallContext {
    public String type;
    public Map<String, Object> params = new HashMap<>();

    public CallContext() {
    }

    public CallContext(String type) {
        this.type = type;
    }
}
