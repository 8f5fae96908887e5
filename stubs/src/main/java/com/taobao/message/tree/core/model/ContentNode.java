/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.tree.core.model;

import java.util.HashMap;
import java.util.Map;

/** A node of the conversation tree: its id and the view data of what it shows. */
public class ContentNode {
    private String nodeId;
    private String parentId;
    private Map<String, Object> viewMap = new HashMap<>();

    public ContentNode() {
    }

    public ContentNode(String nodeId, Map<String, Object> viewMap) {
        this.nodeId = nodeId;
        if (viewMap != null) {
            this.viewMap = viewMap;
        }
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public void setViewMap(Map<String, Object> viewMap) {
        this.viewMap = viewMap;
    }
}
