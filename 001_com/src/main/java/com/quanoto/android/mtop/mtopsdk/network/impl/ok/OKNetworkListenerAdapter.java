/*
 * Adapts okhttp3 callback results to an mtop NetworkCallback. onFailure passes the IOException on
 * unchanged. onResponse wraps the okhttp body in an mtop ResponseBody that reads lazily from the
 * live okhttp response, then builds an mtop Response carrying the original mtop Request.
 * reportMTOPData and bodyToString gather request and response details as strings; read failures
 * are swallowed or turned into a message.
 */
package com.quanoto.android.mtop.mtopsdk.network.impl.ok;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.mtop.mtopsdk.network.Call;
import com.quanoto.android.mtop.mtopsdk.network.NetworkCallback;
import com.quanoto.android.mtop.mtopsdk.network.domain.Request;
import com.quanoto.android.mtop.mtopsdk.network.domain.RequestBody;
import com.quanoto.android.mtop.mtopsdk.network.domain.ResponseBody;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public class OKNetworkListenerAdapter implements Callback {
    /**
     * May be null; both callbacks check it before use.
     */
    private final NetworkCallback networkCallback;
    private final Request request;
    private final Call mtopCall;

    public OKNetworkListenerAdapter(Call mtopCall, Request request, NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
        this.request = request;
        this.mtopCall = mtopCall;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        if (this.networkCallback != null) {
            // Reports against the mtop call given to the constructor, not the okhttp call.
            this.networkCallback.onFailure(this.mtopCall, e);
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, final Response response) throws IOException {
        // With no callback set, the response is closed unread.
        if (this.networkCallback != null) {
            // Each method reads the okhttp body when it is called, so the consumer reads it once,
            // through byteStream or getBytes. Closing it is left to the callback's consumer.
            ResponseBody responseBody = new ResponseBody() {
                @Override
                public String contentType() {
                    MediaType mediaType = response.body().contentType();
                    // Null when the response has no Content-Type.
                    return mediaType != null ? mediaType.toString() : null;
                }

                @Override
                public long contentLength() throws IOException {
                    return response.body().contentLength();
                }

                @Override
                public InputStream byteStream() {
                    return response.body().byteStream();
                }

                @Override
                public byte[] getBytes() throws IOException {
                    return response.body().bytes();
                }
            };
            com.quanoto.android.mtop.mtopsdk.network.domain.Response newResponse =
                    new com.quanoto.android.mtop.mtopsdk.network.domain.Response.Builder()
                            .request(request)
                            .code(response.code())
                            .message(response.message())
                            .body(responseBody).build();
            networkCallback.onResponse(this.mtopCall, newResponse);
        } else {
            // Left open, the unread response would keep its connection, so it is closed here to
            // free it for the pool.
            response.close();
        }

    }

    /**
     * Fills a map with the request as JSON, its data parameters or body text, headers, URL, device
     * id and the decoded response text. Any exception ends this quietly.
     */
    public void reportMTOPData(Response response) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("request", JSON.toJSONString(this.request));
            // 如果不是文件的话，data参数
            if (this.request.dataParams != null) {
                params.put("params", JSON.toJSONString(this.request.dataParams));
            } else if (this.request.body != null){
                params.put("params", bodyToString(this.request.body));
            }
            params.put("headers", JSON.toJSONString(this.request.headers));
            params.put("responseHeaders", JSON.toJSONString(response.headers().toString()));
            params.put("url", this.request.url);
            params.put("deviceId", RequestLogTag.getAndroidId(IntimeRuntime.getApplication()));

            // Requesting Long.MAX_VALUE loads the whole body into the source's buffer. Reading
            // from a clone leaves that buffer intact, so the body can still be read afterwards.
            BufferedSource source = response.body().source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            byte[] byteArray = buffer.clone().readByteArray();
            // UTF-8 is used when there is no Content-Type or it names no charset.
            Charset charset = getCharset(response.body().contentType());
            params.put("response", new String(byteArray, charset));
        } catch (Exception ignored) {
        }
    }

    private Charset getCharset(MediaType contentType) {
        Charset charset = StandardCharsets.UTF_8;
        return contentType != null ? contentType.charset(StandardCharsets.UTF_8) : charset;
    }

    public static String bodyToString(RequestBody requestBody) {
        // A null body gives an empty string, not an error.
        if (requestBody == null) return "";
        try {
            Buffer buffer = new Buffer();
            // The whole body is written into memory before it is decoded.
            requestBody.writeTo(buffer.outputStream());
            Charset charset = StandardCharsets.UTF_8;
            String contentType = requestBody.contentType();
            if (contentType != null) {
                try {
                    // Takes the text after "charset=", so "application/json; charset=UTF-8" gives
                    // UTF-8. An unknown or malformed name is ignored and UTF-8 is kept.
                    String[] split = contentType.split("charset=");
                    if (split.length > 1) {
                        charset = Charset.forName(split[1].trim());
                    }
                } catch (Exception ignored) {

                }
            }
            return buffer.readString(charset);
        } catch (IOException e) {
            // An IOException becomes a message string rather than being thrown, so the caller
            // still gets some text.
            return "body reading failed: " + e.getMessage();
        }
    }
}
