/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.element.record;

import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/** An event on a leaf of a branch. */
public class LeafElement extends BranchElement {
    public String lPoint;

    public LeafElement() {
        nodeType = NodeType.Leaf;
    }
}
