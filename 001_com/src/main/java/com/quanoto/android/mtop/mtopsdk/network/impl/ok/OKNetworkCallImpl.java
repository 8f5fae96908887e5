/*
 * Turns an mtop Request into an okhttp3 request and sends it asynchronously through the shared
 * client from OKHttpFactory. enqueue first merges the process-wide hook headers into the request's
 * own header map. It then picks a POST body or a GET and copies the non-empty headers. Finally it
 * hands the result to OKNetworkListenerAdapter, which reports to the caller's NetworkCallback.
 */
package com.quanoto.android.mtop.mtopsdk.network.impl.ok;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.mtop.mtopsdk.network.AbstractCallImpl;
import com.quanoto.android.mtop.mtopsdk.network.NetworkCallback;
import com.quanoto.android.mtop.mtopsdk.network.domain.Request;
import com.quanoto.android.runtime.utils.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class OKNetworkCallImpl extends AbstractCallImpl {
    private static final String TAG = "mtopsdk.ANetworkCallImpl";
    private static final MediaType JSON_CONTENT = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
    /**
     * Shared by all calls; ConcurrentHashMap lets addHookHeaders run while enqueue iterates over
     * it.
     */
    private static Map<String, String> hookHeaders = new ConcurrentHashMap<>();

    public OKNetworkCallImpl(Request originRequest, Context appContext){
        super(originRequest, appContext);
    }

    @Override
    public void enqueue(NetworkCallback callback) {
        Call.Factory callFactory = OKHttpFactory.getInstance();
        Request request = request();

        if (!hookHeaders.isEmpty()) {
            for (Map.Entry<String, String> stringStringEntry : hookHeaders.entrySet()) {
                if (StringUtil.isNotEmpty(stringStringEntry.getKey()) && StringUtil.isNotEmpty(stringStringEntry.getValue())) {
                    // Writes into request.headers itself, replacing any header of the same name.
                    // Hook values therefore win and stay on the mtop Request after the call.
                    request.headers.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
            }
        }

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.url);
        Log.i("mtopSDK", "request: " + request.url);
        // Any method other than POST, compared case-insensitively, is sent as GET with no body.
        if (request.method.equalsIgnoreCase("post")) {
            RequestBody body = null;
            try {
                // Without dataParams the request's own body is streamed with its content type.
                // Otherwise dataParams go out as one form field, so {"a":1} becomes
                // data=%7B%22a%22%3A1%7D.
                body = request.dataParams == null ? new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse(request.body.contentType());
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        OutputStream stream = sink.outputStream();
                        request.body.writeTo(stream);
                    }
                } : RequestBody.create(JSON_CONTENT, "data=" + URLEncoder.encode(JSONObject.toJSONString(request.dataParams), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            builder.post(body);
        } else {
            builder.get();
        }
        for (Map.Entry<String, String> entry : request.headers.entrySet()) {
            if (StringUtil.isNotEmpty(entry.getKey()) && StringUtil.isNotEmpty(entry.getValue())) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The adapter keeps this call and the merged request, so results are reported against the
        // mtop objects, not okhttp's.
        callFactory.newCall(builder.build()).enqueue(new OKNetworkListenerAdapter(this, request, callback));
    }

    public static void addHookHeaders(String headerName, String headerValue) {
        hookHeaders.put(headerName, headerValue);
    }

    @Override
    public boolean isNoNetworkError(int rc) {
        // Only the result code -200 counts as a no-network error.
        return rc == -200;
    }

}
