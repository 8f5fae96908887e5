package com.efs.sdk.net.inject;

/** The trace and span ids of one request, and the header value that carries them. */
public class SpanContext {
    /** The header the ids travel in (b3, sw8, sentry-trace, traceparent). */
    public final String headerName;
    public volatile String traceId;
    public volatile String spanId;
    public volatile String header;

    public SpanContext(String headerName) {
        this.headerName = headerName;
    }
}
