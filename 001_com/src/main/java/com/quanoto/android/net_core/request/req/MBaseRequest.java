/*
 * A mutable holder with no logic of its own: getters hand out the live fields and collections, so
 * callers fill headers, args and params in place, while setters swap whole objects, null included,
 * and the getters then return exactly what was set.
 */
package com.quanoto.android.net_core.request.req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One request as RequestBusiness sends it. */
public class MBaseRequest {

    /**
     * Null until set; it carries the api path, the HTTP method and whether a login is needed.
     */
    private RequestApi api;
    private boolean urlApplicationJSON;
    private String baseUrl;
    /**
     * A concurrent map, so puts may come from several threads, but a null key or value throws
     * NullPointerException.
     */
    private Map<String, String> headers = new ConcurrentHashMap<>();
    private List<Object> args = new ArrayList<>();
    /**
     * Unlike headers, these HashMaps accept null keys and values.
     */
    private Map<String, Object> pageParams = new HashMap<>();
    private Map<String, Object> params = new HashMap<>();
    /**
     * The class the answer is parsed into, handed to onResponse as an instance of it.
     */
    private Class<?> respObjClass;
    /** Milliseconds; 0 keeps the client's own timeouts. */
    private long timeOut;

    public RequestApi getApi() {
        return api;
    }

    public void setApi(RequestApi api) {
        this.api = api;
    }

    /** True to send the params as a JSON body, false as a form. */
    public boolean isUrlApplicationJSON() {
        return urlApplicationJSON;
    }

    public void setUrlApplicationJSON(boolean urlApplicationJSON) {
        this.urlApplicationJSON = urlApplicationJSON;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // Replaces the map itself, so a plain map passed here loses the concurrent behaviour of
        // the default one.
        this.headers = headers;
    }

    public List<Object> getArgs() {
        return args;
    }

    public void setArgs(List<Object> args) {
        this.args = args;
    }

    public Map<String, Object> getPageParams() {
        return pageParams;
    }

    public void setPageParams(Map<String, Object> pageParams) {
        this.pageParams = pageParams;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Class<?> getRespObjClass() {
        return respObjClass;
    }

    public void setRespObjClass(Class<?> respObjClass) {
        this.respObjClass = respObjClass;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }
}
