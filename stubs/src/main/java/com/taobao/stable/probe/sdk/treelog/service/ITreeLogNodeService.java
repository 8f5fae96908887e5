/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.service;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

/** Builds and finds the nodes of the tree. */
public interface ITreeLogNodeService {
    void createNode(NodeElement nodeElement);

    void createRootNode(NodeElement nodeElement) throws Exception;

    void createBranchNode(NodeElement nodeElement) throws Exception;

    void createLeafNode(NodeElement nodeElement) throws Exception;

    RootNode getCurrentRootNode() throws Exception;

    RootNode getRootNode(String rPoint) throws Exception;

    boolean removeRootNode(String rPoint) throws Exception;

    void setCurrentRootNode(String rPoint) throws Exception;
}
