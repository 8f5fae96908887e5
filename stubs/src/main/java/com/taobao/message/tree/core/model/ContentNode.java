/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.tree.core.model;

import java.util.HashMap;
import java.util.Map;

/** A node of the conversation tree: its id and the view data of what it shows. */
public class ContentNode {
    private String nodeId;
    private Map<String, Object> viewMap = new HashMap<>();

    public String getNodeId() {
        return nodeId;
    }

    public Map<String, Object> getViewMap() {
        return viewMap;
    }
}
