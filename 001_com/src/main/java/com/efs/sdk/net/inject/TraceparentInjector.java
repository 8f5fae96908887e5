/*
 * Adds or reads a traceparent header for one request; this is the format the interceptor uses by
 * default. initSpanContext builds version-trace-span-flags from fresh IDs. injectHeaders adds that
 * value when the request has none. Otherwise it adopts the existing value and reads the trace ID
 * from field 1 and the span ID from field 2. When either check fails, it returns the request as it
 * was.
 */
package com.efs.sdk.net.inject;

import android.text.TextUtils;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.hexutil.TraceIdUtil;

import okhttp3.Headers;
import okhttp3.Request;

public final class TraceparentInjector implements TraceInjector {

    private volatile SpanContext spanContext;
    public TraceparentInjector() {
        spanContext = new SpanContext("traceparent");
    }

    @Override
    public final Request injectHeaders(Request request) {
        Headers headers = request.headers();
        Headers.Builder headersBuilder = headers.newBuilder();
        if (request.header("traceparent") == null) {
            headersBuilder.add("traceparent", spanContext.header);
        } else {
            // 单值 Header
            String singleHeaderValue = request.header("traceparent");
            if (!TextUtils.isEmpty(singleHeaderValue)) {
                // The value is stored before validation, so even an invalid value becomes the span
                // context's header.
                spanContext.header = singleHeaderValue;

                // 以 - 作为分割字符, [0] 是版本号
                String[] fields = singleHeaderValue.split("-");
                // Three or four fields are allowed. Field 0, the version, and field 3, the flags,
                // are not checked.
                if (3 <= fields.length && fields.length <= 4) {
                    // 检验并解析 TraceId [1]
                    String traceId = fields[1];
                    // A 16-char trace ID also passes, because isValidTraceId pads it only for the
                    // check; it is stored unpadded.
                    if (!TraceIdUtil.isValidTraceId(traceId)) {
                        Log.w("Invalid TraceId in traceparent header: " + "traceparent" + ". Returning INVALID span context.");
                        return request;
                    } else {
                        spanContext.traceId = traceId;
                    }
                    // 检验并解析 SpanId [2]
                    String spanId = fields[2];
                    if (!TraceIdUtil.isValidSpanId(spanId)) {
                        Log.w("Invalid SpanId in traceparent header: " + "traceparent" + ". Returning INVALID span context.");
                        return request;
                    } else {
                        spanContext.spanId = spanId;
                    }

                } else {
                    Log.w("Invalid combined header '" + "traceparent" + ". Returning INVALID span context.");
                    return request;
                }
            }
        }
        return request.newBuilder().headers(headersBuilder.build()).build();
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
        // For example 00-<32 hex>-<16 hex>-01, with version 00 and flags 01.
        spanContext.header = "00" + "-" + traceId + "-" + spanId + "-" + "01";
    }
}
