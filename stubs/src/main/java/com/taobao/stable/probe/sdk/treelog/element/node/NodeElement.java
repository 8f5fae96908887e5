/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.element.node;

import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

/** What a new node is: its type and its points in the tree. */
public class NodeElement {
    private NodeType nodeType;
    private String rootPoint = "";
    private String subRootPoint = "";
    private String branchPoint;
    private String leafPoint;
    private String prevPoint;

    public NodeElement(NodeType nodeType, String rootPoint, String subRootPoint, String branchPoint, String leafPoint) {
        this.nodeType = nodeType;
        this.rootPoint = rootPoint == null ? "" : rootPoint;
        this.subRootPoint = subRootPoint == null ? "" : subRootPoint;
        this.branchPoint = branchPoint;
        this.leafPoint = leafPoint;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public String getRootPoint() {
        return rootPoint;
    }

    public String getSubRootPoint() {
        return subRootPoint;
    }

    public String getBranchPoint() {
        return branchPoint;
    }

    public String getLeafPoint() {
        return leafPoint;
    }

    public String getPrevPoint() {
        return prevPoint;
    }

    public void setPrevPoint(String prevPoint) {
        this.prevPoint = prevPoint;
    }
}
