/*
 * Sends one POST over HttpURLConnection and repackages the reply as an Apache HttpResponse. The
 * reply's body is already read into memory, so the connection can close before the method returns.
 * read then drains that in-memory entity back into bytes, and gives null for a null response or
 * one without an entity.
 */
package com.alipay.android.msp.framework.statistics;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Posts a packed log body to the log gateway and reads the answer. */
public class NetworkHandler {

    /**
     * Applies to both connecting and reading, so a stalled gateway fails after 15 seconds at each
     * stage instead of blocking.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * POSTs body to url with the given headers (contentType may be null) and answers the
     * response with its status, headers and body.
     */
    public HttpResponse fetchResponse(String url, byte[] body, String contentType, List<Header> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Must be set before getOutputStream, or the connection refuses to give a stream for
            // the request body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            if (headers != null) {
                for (Header h : headers) {
                    conn.setRequestProperty(h.getName(), h.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            try {
                // A null body is sent as zero bytes, so the POST still goes out with an empty
                // body.
                out.write(body == null ? new byte[0] : body);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key; skipping null keys
                // copies only real headers.
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                for (String v : e.getValue()) {
                    response.addHeader(e.getKey(), v);
                }
            }
            // For status 400 and above getInputStream throws, so the error stream is read instead.
            // It may be null, which gives an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.setEntity(new ByteArrayEntity(in == null ? new byte[0] : readAll(in)));
            return response;
        } finally {
            // Runs after the body is buffered, so the returned response stays readable after the
            // connection closes.
            conn.disconnect();
        }
    }

    /** The body of a response from fetchResponse, or null when it has none. */
    public byte[] read(HttpResponse response) throws IOException {
        if (response == null || response.getEntity() == null) {
            return null;
        }
        InputStream in = response.getEntity().getContent();
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
