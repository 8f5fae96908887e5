/*
 * Describes one MTOP request to the inspector. It combines the header list built by the parent
 * with a request id, an api name, a method and, for typed requests, a raw body. That body is
 * turned into display bytes through the supplied RequestBodyHelper. Only the RemoteBusiness
 * constructor sets the body and the helper, so getBody returns null for JSON requests.
 * getContentLength falls back to the length of the display body when no valid Content-Length
 * header exists.
 */
package com.alibaba.aliweex.interceptor.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;
import com.taobao.weex.devtools.inspector.network.RequestBodyHelper;

import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Nullable;

/**
 * Utility class for parsing the request data.
 */
class MtopRequestDescriptor extends MtopHeaderDescriptor implements NetworkEventReporter.InspectorRequest {
    private String apiName;
    private String method;
    private String requestId;
    private byte[] body;
    private RequestBodyHelper bodyHelper;

    public MtopRequestDescriptor(RemoteBusiness request, String requestId, RequestBodyHelper bodyHelper) {
        super(request);
        this.requestId = requestId;
        // The data string is encoded with the platform default charset.
        this.body = request.request.getData().getBytes();
        this.bodyHelper = bodyHelper;
        // The name joins api name and version with a colon, e.g. "api.x" and "1.0" give
        // "api.x:1.0".
        apiName = request.request.getApiName() + ":" + request.request.getVersion();
        method = request.mtopProp.getMethod().getMethod();
    }

    public MtopRequestDescriptor(JSONObject request, String requestId) {
        super(request);
        this.requestId = requestId;
        // The method comes from "type" in upper case, e.g. "post" gives "POST", and a missing or
        // empty type gives GET; apiName is read from "api" and may be null.
        method = TextUtils.isEmpty(request.getString("type")) ? "GET" : request.getString("type").toUpperCase();
        apiName = request.getString("api");
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getFriendlyName() {
        return null;
    }

    @Nullable
    @Override
    public Integer getExtra() {
        return null;
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Nullable
    @Override
    public byte[] getBody() throws IOException {
        if (body != null) {
            // The sink is picked by the request's Content-Encoding header, which may be null.
            OutputStream displaySink = bodyHelper.createBodySink(getContentEncoding());
            try {
                displaySink.write(body);
            } finally {
                // The sink is closed in finally, even when the write throws, and the display body
                // is read only after the close, so every written byte has passed through the sink
                // first.
                displaySink.close();
            }
            return bodyHelper.getDisplayBody();
        } else {
            return null;
        }
    }

    @Override
    public int getContentLength() {
        // -1 is the parent's value for a missing or unparsable header; only then is the length
        // taken from the display bytes of getBody, which writes the body through a new sink on
        // each call.
        int result = super.getContentLength();
        if (result == -1) {
            try {
                byte[] body = getBody();
                if (body != null) {
                    result = body.length;
                }
            } catch (IOException e) {
                // On an IOException the trace is printed and -1 is returned.
                e.printStackTrace();
            }
        }
        return result;
    }
}
