/*
 * Adds or reads a single b3 header for one request and keeps its IDs in a SpanContext that callers
 * read through getSpanContext. initSpanContext must run first so that the header to add exists.
 * injectHeaders then either adds that header or, when the request already carries b3, adopts the
 * caller's value and parses the trace and span IDs from it.
 */
package com.efs.sdk.net.inject;

import android.text.TextUtils;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.hexutil.TraceIdUtil;

import okhttp3.Headers;
import okhttp3.Request;

public final class B3Injector implements TraceInjector {

    private volatile SpanContext spanContext = new SpanContext("b3");

    @Override
    public final Request injectHeaders(Request request) {
        Headers headers = request.headers();
        Headers.Builder builder = headers.newBuilder();
        String singleHeaderValue = null;
        // If the generated header is empty and the request has no b3, the else branch finds
        // nothing to parse and the request is only rebuilt.
        if (request.header("b3") == null && !TextUtils.isEmpty(spanContext.header)) {
            builder.add("b3", spanContext.header);
        } else {
            singleHeaderValue = request.header("b3");
            if (!TextUtils.isEmpty(singleHeaderValue)) {
                // The existing value replaces the generated header before it is validated, so it
                // stays in the span context even when parsing fails below.
                spanContext.header = singleHeaderValue;
                String[] fields = singleHeaderValue.split("-");
                // Accepts traceId-spanId with up to two more fields, such as a trailing sampled
                // flag. A bare trace ID with one field is rejected.
                if (2 <= fields.length && fields.length <= 4) {
                    String traceId = fields[0];
                    if (!TraceIdUtil.isValidTraceId(traceId)) {
                        Log.w("Invalid TraceId in B3 header: " + "b3" + ". Returning INVALID span context.");
                        return request;
                    } else {
                        spanContext.traceId = traceId;
                        String spanId = fields[1];
                        if (!TraceIdUtil.isValidSpanId(spanId)) {
                            Log.w("Invalid SpanId in B3 header: " + "b3" + ". Returning INVALID span context.");
                            return request;
                        } else {
                            spanContext.spanId = spanId;
                        }
                    }
                } else {
                    Log.w("Invalid combined header '" + "b3" + ". Returning INVALID span context.");
                    return request;
                }
            }
        }

        return request.newBuilder().headers(builder.build()).build();
    }

    @Override
    public final SpanContext getSpanContext() {
        return spanContext;
    }

    @Override
    public final void initSpanContext() {
        String traceId = TraceIdUtil.generateTraceId();
        String spanId = TraceIdUtil.generateSpanId();
        spanContext.traceId = traceId;
        spanContext.spanId = spanId;
        // Produces a 32-char trace ID, a 16-char span ID and a sampled flag, as in
        // <traceId>-<spanId>-1.
        spanContext.header = traceId + "-" + spanId + "-" + 1;
    }
}
