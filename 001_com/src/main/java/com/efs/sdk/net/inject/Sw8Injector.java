/*
 * Adds an sw8 header built from generated IDs when the request has none. An existing sw8 value is
 * left as it is and is not parsed into the span context.
 */
package com.efs.sdk.net.inject;

import com.efs.sdk.net.hexutil.Sw8Encoder;
import com.efs.sdk.net.hexutil.TraceIdUtil;

import okhttp3.Headers;
import okhttp3.Request;

public final class Sw8Injector implements TraceInjector {

    private volatile SpanContext spanContext;

    public Sw8Injector() {
        spanContext = new SpanContext("sw8");
    }

    @Override
    public final Request injectHeaders(Request request) {
        Headers headers = request.headers();
        Headers.Builder builder = headers.newBuilder();

        if (request.header("sw8") == null) {
            builder.add("sw8", spanContext.header);
        }

        return request.newBuilder().headers(builder.build()).build();
    }

    @Override
    public final SpanContext getSpanContext() {
        return spanContext;
    }

    @Override
    public final void initSpanContext() {
        String traceId = Sw8Encoder.encode(TraceIdUtil.generateTraceId());
        // Sw8Encoder.prepare runs between successive encode calls, so keep that order when adding
        // or moving fields.
        Sw8Encoder.prepare();
        String spanId = Sw8Encoder.encode(TraceIdUtil.generateSpanId());
        Sw8Encoder.prepare();
        String service = Sw8Encoder.encode("APM-NetManager");

        spanContext.traceId = traceId;
        spanContext.spanId = spanId;
        // Eight dash-separated fields: 1, trace, span, 0, service, span again, service again and
        // trace again, using the encoded values from above.
        spanContext.header = "1-" + traceId + "-" + spanId + "-" + 0 + "-" + service + "-"  + spanId + "-"  + service + "-" + traceId;
    }
}
