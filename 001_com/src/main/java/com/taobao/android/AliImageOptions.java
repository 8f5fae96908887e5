package com.taobao.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Options of one image load: extras for the loader and a trace context.
 */
public class AliImageOptions {

    private final Map<String, String> loaderExtras = new HashMap<>();
    private Object openTraceContext;

    public void addLoaderExtra(String key, String value) {
        loaderExtras.put(key, value);
    }

    public Map<String, String> getLoaderExtras() {
        return loaderExtras;
    }

    public void setOpenTraceContext(Object openTraceContext) {
        this.openTraceContext = openTraceContext;
    }

    public Object getOpenTraceContext() {
        return openTraceContext;
    }
}
