/* Stand-in for the EFS performance SDK (com.efs.sdk.* parts not in the tree): traces are kept in memory and logs printed to logcat. */
package com.efs.sdk.net.trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The trace injectors of requests in flight, by their trace header value. */
public class SpanRegistry {
    private static final SpanRegistry INSTANCE = new SpanRegistry();

    private final Map<String, Object> spans = new ConcurrentHashMap<String, Object>();

    public static SpanRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String header, Object injector) {
        if (header != null && injector != null) {
            spans.put(header, injector);
        }
    }

    public Object get(String header) {
        return header == null ? null : spans.get(header);
    }
}
