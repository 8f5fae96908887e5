/*
 * Adds or reads a sentry-trace header for one request and holds the IDs in a SpanContext created
 * per instance. After initSpanContext, injectHeaders adds the generated value when the request has
 * none. Otherwise it takes the existing value as the span context's header and parses the trace
 * and span IDs from it. When either ID is invalid, it returns the request untouched.
 */
package com.efs.sdk.net.inject;

import android.text.TextUtils;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.hexutil.TraceIdUtil;

import okhttp3.Headers;
import okhttp3.Request;

public final class SentryTraceInjector implements TraceInjector {

    private volatile SpanContext spanContext;

    public SentryTraceInjector() {
        spanContext = new SpanContext("sentry-trace");
    }

    @Override
    public final Request injectHeaders(Request request) {
        Headers headers = request.headers();
        Headers.Builder builder = headers.newBuilder();
        if (request.header("sentry-trace") == null) {
            // There is no emptiness check here, so this relies on initSpanContext having filled
            // the header first.
            builder.add("sentry-trace", spanContext.header);
        } else {
            String singleHeaderValue = request.header("sentry-trace");
            if (!TextUtils.isEmpty(singleHeaderValue)) {
                spanContext.header = singleHeaderValue;
                String[] fields = singleHeaderValue.split("-");
                // Allows two or three dash-separated fields: the trace ID, the span ID and an
                // optional third field. A value with four fields is rejected.
                if (1 < fields.length && fields.length <= 3) {
                    String traceId = fields[0];
                    if (!TraceIdUtil.isValidTraceId(traceId)) {
                        Log.w("Invalid TraceId in Sentry-trace header: " + "sentry-trace" + ". Returning INVALID span context.");
                        return request;
                    } else {
                        // The trace ID is stored before the span ID is checked, so a bad span ID
                        // leaves the parsed trace ID in place.
                        spanContext.traceId = traceId;
                        String spanId = fields[1];
                        if (!TraceIdUtil.isValidSpanId(spanId)) {
                            Log.w("Invalid SpanId in Sentry-trace header: " + "sentry-trace" + ". Returning INVALID span context.");
                            return request;
                        } else {
                            spanContext.spanId = spanId;
                        }
                    }
                } else {
                    Log.w("Invalid combined header '" + "sentry-trace" + ". Returning INVALID span context.");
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
        // Uses the same layout as the b3 value: a 32-char trace ID, a 16-char span ID and a
        // trailing 1.
        spanContext.header = traceId + "-" + spanId + "-" + 1;
    }
}
