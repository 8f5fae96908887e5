/*
 * Wraps one Apache CloseableHttpClient built with a fixed user agent. newInstance makes it,
 * execute sends each request through it, and close releases it when the caller is done.
 */
package com.taobao.update;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/** A plain HTTP client with the caller's user agent (Apache HttpClient). */
public final class AndroidHttpClient {
    private final CloseableHttpClient client;

    private AndroidHttpClient(String userAgent) {
        // The user agent given here goes on every request this client sends.
        client = HttpClients.custom().setUserAgent(userAgent).build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        try {
            // An IOException on close is swallowed, so close never throws.
            client.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
