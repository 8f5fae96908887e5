package com.efs.sdk.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of the performance monitor: passes each request on unchanged and keeps how
 * long the last exchange took.
 */
public class OkHttpInterceptor implements Interceptor {

    private volatile long lastCostMillis = -1;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            return chain.proceed(request);
        } finally {
            lastCostMillis = (System.nanoTime() - start) / 1_000_000L;
        }
    }

    /** Milliseconds the last exchange through this interceptor took, or -1 before any. */
    public long getLastCostMillis() {
        return lastCostMillis;
    }
}
