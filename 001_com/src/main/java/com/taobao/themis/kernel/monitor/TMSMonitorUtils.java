package com.taobao.themis.kernel.monitor;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.TMSInstance;

/** Monitoring helpers of the container. */
public final class TMSMonitorUtils {
    private TMSMonitorUtils() {
    }

    /**
     * The dimensions every report of an instance carries: its url, solution type and container
     * type (empty for no instance). A new object each call, so callers may add to it.
     */
    public static JSONObject getCommonDimensions(TMSInstance instance) {
        JSONObject dims = new JSONObject();
        if (instance == null) {
            return dims;
        }
        dims.put("url", instance.getUrl());
        if (instance.getSolutionType() != null) {
            dims.put("solutionType", instance.getSolutionType().name());
        }
        if (instance.getContainerType() != null) {
            dims.put("containerType", instance.getContainerType().name());
        }
        return dims;
    }
}
