/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A root (a page), with its branches by point. */
public class RootNode extends ElementNode {
    public final String rPoint;
    public final String rSubPoint;
    public final String prevPoint;
    public final Map<String, BranchNode> branchNodes = new ConcurrentHashMap<String, BranchNode>();

    public RootNode(NodeElement element) {
        rPoint = element.getRootPoint();
        rSubPoint = element.getSubRootPoint();
        prevPoint = element.getPrevPoint();
    }

    public BranchNode getBranchNode(String point) {
        return point == null ? null : branchNodes.get(point);
    }

    public void setBranchNode(BranchNode node) {
        if (node != null && node.bPoint != null) {
            branchNodes.put(node.bPoint, node);
        }
    }
}
