package com.efs.sdk.net.inject;

import okhttp3.Request;

/**
 * Adds one tracing standard's header (b3, sw8, sentry-trace, traceparent) to outgoing requests,
 * from a span context it starts with {@link #initSpanContext()}.
 */
public interface TraceInjector {
    Request injectHeaders(Request request);

    SpanContext getSpanContext();

    void initSpanContext();
}
