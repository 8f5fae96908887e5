/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A branch of a root, with its leaves by point. */
public class BranchNode extends ElementNode {
    public final String bPoint;
    public final Map<String, LeafNode> leafNodes = new ConcurrentHashMap<String, LeafNode>();

    public BranchNode(NodeElement element) {
        bPoint = element.getBranchPoint();
    }

    public LeafNode getLeafNode(String point) {
        return point == null ? null : leafNodes.get(point);
    }

    public void setLeafNode(LeafNode node) {
        if (node != null && node.lPoint != null) {
            leafNodes.put(node.lPoint, node);
        }
    }
}
