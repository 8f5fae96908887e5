/*
 * Builds the inspector's header list for MTOP traffic from one of three sources: a typed
 * RemoteBusiness request, a JSON request or an MtopResponse. Each constructor writes pairs
 * straight into the inherited list and skips addHeader, so names and values are kept exactly as
 * given. The JSON request and response constructors append Content-Type application/json, and
 * getContentType falls back to the same type when that header is absent. The no-argument
 * constructor leaves the list empty for a subclass to fill.
 */
package com.alibaba.aliweex.interceptor.mtop;

import android.util.Pair;

import com.alibaba.aliweex.interceptor.AbsHeadersDescriptor;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.verify.Verifier;

import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Util class for parsing MTOP headers.
 */
class MtopHeaderDescriptor extends AbsHeadersDescriptor {

    public MtopHeaderDescriptor(RemoteBusiness request) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        headers.clear();

        MtopRequest mtopRequest = request.request;
        // Request metadata goes first, then data params, then the headers from mtopProp, so
        // getHeader finds metadata before a param or header of the same name.
        headers.add(new Pair<String, String>("api-name", mtopRequest.getApiName()));
        headers.add(new Pair<String, String>("api-version", mtopRequest.getVersion()));
        headers.add(new Pair<String, String>("api-key", mtopRequest.getKey()));
        headers.add(new Pair<String, String>("need-ecode", "" + mtopRequest.isNeedEcode()));
        headers.add(new Pair<String, String>("need-session", "" + mtopRequest.isNeedSession()));
        headers.add(new Pair<String, String>("legal-request", "" + mtopRequest.isLegalRequest()));

        for (Map.Entry<String, String> entry : mtopRequest.dataParams.entrySet()) {
            headers.add(new Pair(entry.getKey(), entry.getValue()));
        }

        for (Map.Entry<String, String> entry : request.mtopProp.getRequestHeaders().entrySet()) {
            headers.add(new Pair(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * Every top-level key becomes a header holding its value as text, except "param", whose
     * entries are flattened in when it is a JSON object; e.g. {"api":"a","param":{"x":1}} gives
     * api=a and x=1. A "param" that is not an object is dropped.
     */
    public MtopHeaderDescriptor(JSONObject request) {
        Set<String> keys = request.keySet();
        for (String key : keys) {
            Object value = request.get(key);
            if (!"param".equals(key)) {
                headers.add(new Pair<String, String>(key, String.valueOf(value)));
            } else {
                Object param = request.get("param");
                if (param != null && param instanceof JSONObject) {
                    JSONObject jsonParam = (JSONObject) param;
                    Set<String> paramKeySet = jsonParam.keySet();
                    for (String paramKey : paramKeySet) {
                        Object paramValue = jsonParam.get(paramKey);
                        headers.add(new Pair(paramKey, String.valueOf(paramValue)));
                    }
                }

            }
        }

        // Appended last, so a "Content-Type" key already present in the JSON is the one getHeader
        // returns.
        headers.add(new Pair("Content-Type", "application/json"));
    }

    public MtopHeaderDescriptor() {
    }

    /**
     * Each value of a multi-valued header becomes its own pair under the same name, and a null
     * list gives one pair with a null value; a response with no header map leaves the list empty
     * and adds no Content-Type.
     */
    public MtopHeaderDescriptor(MtopResponse response) {
        Map<String, List<String>> mtopHeaders = response.getHeaderFields();
        if (mtopHeaders != null) {
            headers.clear();
            for (Map.Entry<String, List<String>> entry : mtopHeaders.entrySet()) {
                if (entry.getValue() != null) {
                    for (String value : entry.getValue()) {
                        headers.add(new Pair(entry.getKey(), value));
                    }
                } else {
                    headers.add(new Pair(entry.getKey(), null));
                }
            }
            headers.add(new Pair("Content-Type", "application/json"));
        }
    }

    /**
     * Unlike the parent's text/plain, a missing Content-Type reads as application/json here.
     */
    @Override
    public String getContentType() {
        String value = getHeader("Content-Type");
        return value == null ? "application/json" : value;
    }
}
