/*
 * Decides for each request whether to add a distributed-tracing header, using the trace config
 * from NetManager and its URL rules. For a matching URL it picks an injector by the configured
 * header name and generates fresh IDs. It then registers the injector in SpanRegistry under its
 * header value and sends the request with the header added. Requests that do not match, and any
 * non-IO failure along this path, fall through to sending the original request.
 */
package com.efs.sdk.net;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.hexutil.TraceIdUtil;
import com.efs.sdk.net.inject.B3Injector;
import com.efs.sdk.net.inject.RUMNetworkConfig;
import com.efs.sdk.net.inject.Sw8Injector;
import com.efs.sdk.net.inject.SentryTraceInjector;
import com.efs.sdk.net.inject.TraceInjector;
import com.efs.sdk.net.inject.TraceparentInjector;
import com.efs.sdk.net.trace.SpanRegistry;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RUMInterceptor implements Interceptor {
    private static final String TAG = "RUMInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;

        try {
            RUMNetworkConfig config = NetManager.getInjectTraceConfig();
            // A null config skips injection. An invalid regex in either rule list throws from
            // matchesUrlRules and is handled by the generic catch below.
            if (config != null && TraceIdUtil.matchesUrlRules(request.url().toString(), config.getInjectTraceUrls(), config.getInjectTraceIgnoreUrls())) {
                TraceInjector traceInjector;
                switch (config.getInjectTraceHeader()) {
                    case "b3":
                        traceInjector = new B3Injector();
                        break;
                    case "sw8":
                        traceInjector = new Sw8Injector();
                        break;
                    case "sentry-trace":
                        traceInjector = new SentryTraceInjector();
                        break;
                    case "traceparent":
                    // Unknown header names fall back to traceparent as well.
                    default:
                        traceInjector = new TraceparentInjector();
                        break;
                }
                // This must run before register, because the registry key is the header value that
                // this call builds.
                traceInjector.initSpanContext();
                SpanRegistry.getInstance().register(traceInjector.getSpanContext().header, traceInjector);
                response = chain.proceed(traceInjector.injectHeaders(request));
            }

            if (response == null) {
                response = chain.proceed(request);
            }
        } catch (IOException e) {
            // Network errors from proceed reach the caller unchanged instead of being logged and
            // swallowed.
            throw e;
        } catch (Exception e) {
            // Other errors from config, injection or proceed are logged here, not rethrown.
            Log.e(TAG, "RUMInterceptor error", e);
        }

        // When nothing was sent, for example after an exception logged before proceed, the
        // original request is sent here.
        return response == null ? chain.proceed(request) : response;
    }
}
