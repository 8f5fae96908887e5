package com.taobao.pha.core.mtop;

import java.util.HashMap;
import java.util.Map;

/** The parameters of one gateway request that a PHA page asks for (parsed by {@link MtopRequest}). */
public class MtopServerParams {
    public String api;
    public String v;
    public boolean post;
    /** The answer's data type, "originaljson" by default. */
    public String type;
    /** Whether the request needs a signed-in user. */
    public boolean ecode;
    /** Above 0: the request carries the device's security token. */
    public int wuaFlag;
    public String ttid;
    /** Timeout in milliseconds. */
    public int timer;
    public String sessionOption;
    /** The request's data as JSON text. */
    public String dataString;

    private final Map<String, String> dataMap = new HashMap<>();
    private Map<String, String> headers;

    public void addData(String key, String value) {
        dataMap.put(key, value);
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    /** The extra headers, or null when there are none. */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
