/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;

/** A leaf of a branch. */
public class LeafNode extends ElementNode {
    public final String lPoint;

    public LeafNode(NodeElement element) {
        lPoint = element.getLeafPoint();
    }
}
