/* Stand-in for the efs network monitor's span registry (com.efs.sdk.net.trace): keeps the injector of each traced request by its header value. */
package com.efs.sdk.net.trace;

import com.efs.sdk.net.inject.TraceInjector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The injectors of the traced requests, by the header value each sent. */
public final class SpanRegistry {
    private static final SpanRegistry INSTANCE = new SpanRegistry();

    private final Map<String, TraceInjector> spans = new ConcurrentHashMap<>();

    private SpanRegistry() {
    }

    public static SpanRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String header, TraceInjector injector) {
        if (header != null && injector != null) {
            spans.put(header, injector);
        }
    }
}
