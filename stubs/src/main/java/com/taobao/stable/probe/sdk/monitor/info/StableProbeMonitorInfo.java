/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.monitor.info;

import com.taobao.stable.probe.sdk.treelog.node.RootNode;

import java.util.HashMap;
import java.util.Map;

/** A finding of the probe: an error code on a root, with extra params. */
public class StableProbeMonitorInfo {
    /** 0 when nothing is wrong. */
    public int errorCode;
    public Map<String, Object> params = new HashMap<String, Object>();
    protected RootNode rootNode;
    protected String monitorCase = "";
    private String traceId;

    public String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public boolean isError() {
        return errorCode != 0;
    }

    public RootNode getRootNode() {
        return rootNode;
    }

    public void setRootNode(RootNode rootNode) {
        this.rootNode = rootNode;
    }

    public String getRootPoint() {
        return rootNode == null ? null : rootNode.rPoint;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /** The case name: root point and error code joined by "-". */
    public String getMonitorCase() {
        return getMonitorCase("-");
    }

    /** The case name: root point and error code joined by the separator. */
    public String getMonitorCase(String separator) {
        return getRootPoint() + separator + getErrorCode();
    }
}
