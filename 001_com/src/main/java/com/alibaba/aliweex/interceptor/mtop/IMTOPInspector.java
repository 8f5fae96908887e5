/*
 * Declares a listener for MTOP network traffic, which it receives as simple value objects. A
 * request carries the api, method and single-valued headers, and a response carries the api, data
 * text, status code and headers that can hold several values per name. Both value classes have
 * public mutable fields and a toString that prints every field.
 */
package com.alibaba.aliweex.interceptor.mtop;

import com.taobao.verify.Verifier;

import java.util.List;
import java.util.Map;

/**
 * Mtop network inspector abstraction.
 */
interface IMTOPInspector {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * Request headers map each name to one value, unlike the response's lists.
     */
    class InspectorRequest {
        public String api;
        public InspectorRequest(String api, String method, Map<String, String> headers) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.api = api;
            this.method = method;
            this.headers = headers;
        }

        public String method;
        public Map<String, String> headers;

        @Override
        public String toString() {
            // Text fields are wrapped in single quotes, and a null field prints as null.
            return "InspectorRequest{" +
                    "api='" + api + '\'' +
                    ", method='" + method + '\'' +
                    ", headers=" + headers +
                    '}';
        }
    }

    class InspectorResponse {
        public String api;
        /**
         * Here each header name maps to a list, so one name can carry several values.
         */
        public InspectorResponse(String api, String data, int statusCode, Map<String, List<String>> headers) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.api = api;
            this.data = data;
            this.statusCode = statusCode;
            this.headers = headers;
        }

        public String data;
        public int statusCode;
        public Map<String, List<String>> headers;

        @Override
        public String toString() {
            return "InspectorResponse{" +
                    "data='" + data + '\'' +
                    ", statusCode=" + statusCode +
                    ", headers=" + headers +
                    ", api='" + api + '\'' +
                    '}';
        }
    }

    void onRequest(InspectorRequest request);
    void onResponse(InspectorResponse response);
    boolean isEnabled();
}
