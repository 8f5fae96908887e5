/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.tree.core.model;

public class ContentNode {

    public Object getNodeId() {
        return null;
    }

    public Object getViewMap() {
        return null;
    }
}
