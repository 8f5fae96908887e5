package com.alipay.alipaysecuritysdk.modules.core;

import java.util.HashMap;
import java.util.Map;

/** A request handed to a TaskExecutor2: a name and its parameters. */
public class BaseRequest {

    private String name;
    private final Map<String, String> params = new HashMap<>();

    public BaseRequest() {
    }

    public BaseRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
