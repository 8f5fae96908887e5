/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.tree.event;

/** A change of a node of the conversation tree. */
public class TreeEvent {
    public String treeId;
    public String nodeId;
    public int type;

    public TreeEvent(String treeId, String nodeId, int type) {
        this.treeId = treeId;
        this.nodeId = nodeId;
        this.type = type;
    }
}
