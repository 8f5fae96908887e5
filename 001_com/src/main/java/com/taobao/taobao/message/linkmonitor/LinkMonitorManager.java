package com.taobao.taobao.message.linkmonitor;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The link traces of one account (identifier): each trace id gathers the time its nodes took and
 * the values they add. A node's time is committed as a count under the link module with the node
 * name as its point.
 */
public class LinkMonitorManager {

    private static final String MODULE = "ModuleLink";

    private static final Map<String, LinkMonitorManager> INSTANCES = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, LinkNode> traces = new ConcurrentHashMap<>();

    private final String identifier;

    private LinkMonitorManager(String identifier) {
        this.identifier = identifier;
    }

    public static LinkMonitorManager getInstance(String identifier) {
        String key = identifier == null ? "" : identifier;
        LinkMonitorManager manager = INSTANCES.get(key);
        if (manager == null) {
            manager = new LinkMonitorManager(key);
            LinkMonitorManager old = ((ConcurrentHashMap<String, LinkMonitorManager>) INSTANCES).putIfAbsent(key, manager);
            if (old != null) {
                manager = old;
            }
        }
        return manager;
    }

    private LinkNode node(String traceId) {
        LinkNode node = traces.get(traceId);
        if (node == null) {
            node = new LinkNode(traceId, MODULE, identifier, new HashMap<String, String>());
            LinkNode old = traces.putIfAbsent(traceId, node);
            if (old != null) {
                node = old;
            }
        }
        return node;
    }

    /** Keeps the time (ms) a node of the trace took and commits it. A null trace id is ignored. */
    public void addNodeCountInfo(String traceId, String nodeName, long value) {
        if (traceId == null || nodeName == null) {
            return;
        }
        LinkNode node = node(traceId);
        synchronized (node) {
            node.getArgs().put(nodeName, String.valueOf(value));
        }
        MsgMonitor.commitCount(MODULE, nodeName, traceId, value);
    }

    /** Adds values to the trace (each kept as text). A null trace id or map is ignored. */
    public void addNodeExtInfo(String traceId, Map<String, Object> ext) {
        if (traceId == null || ext == null) {
            return;
        }
        LinkNode node = node(traceId);
        synchronized (node) {
            for (Map.Entry<String, Object> entry : ext.entrySet()) {
                if (entry.getKey() != null) {
                    node.getArgs().put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }
}
