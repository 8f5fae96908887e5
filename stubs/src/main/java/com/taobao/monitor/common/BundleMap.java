/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.common;

import java.io.Serializable;
import java.util.Map;

/** Carries a map through a Bundle as a Serializable (the map itself is passed, not copied). */
public class BundleMap implements Serializable {
    private final transient Map<String, Object> data;

    public BundleMap(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
