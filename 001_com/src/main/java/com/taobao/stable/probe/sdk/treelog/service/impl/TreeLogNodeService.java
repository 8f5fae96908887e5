/*
 * Keeps the tree-log structure in memory: root nodes are cached under a key made by joining a root
 * point and a sub-root point, branch nodes hang off a root, and leaf nodes hang off a branch found
 * by its branch point. createNode dispatches on the element's node type, so a root must be created
 * before its branches, and a branch before its leaves. Out-of-order calls throw inside the create
 * methods, and createNode only logs the message. Creating a root also makes it the current root,
 * after the previous current root's point is written into the new element. Roots stay cached until
 * removeRootNode drops them.
 */
package com.taobao.stable.probe.sdk.treelog.service.impl;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService;

import java.util.HashMap;
import java.util.Map;

/**
 * Tree Node Service
 */
public class TreeLogNodeService implements ITreeLogNodeService {
    private static final String TAG = "TreeLogNodeService";
    /**
     * Single process-wide instance, created on the first getInstance call; TreeLogRecordService
     * reads and removes roots through this same instance.
     */
    private static TreeLogNodeService instance;
    /**
     * Keys are rootPoint + subRootPoint joined as plain strings, for example "A" and "1" give
     * "A1". Entries are added by createRootNode and dropped by removeRootNode.
     */
    private Map<String, RootNode> nodeCacheMap = new HashMap<>();
    /**
     * Root most recently created or selected through setCurrentRootNode; removing that root from
     * the cache does not clear this field.
     */
    private RootNode cRootNode;
    /**
     * Resolved from StableProbeContainer on first use and reused afterwards.
     */
    private StableProbeService spService;

    public static TreeLogNodeService getInstance() {
        if (null == instance) {
            instance = new TreeLogNodeService();
        }
        return instance;
    }

    private void triggerReport(StableProbeMonitorInfo monitorInfo) {
        if (spService == null) {
            spService = StableProbeContainer.getInstance().get(StableProbeService.class);
        }
        if (null != spService) {
            spService.onTriggerReport(monitorInfo);
        }

    }

    @Override
    public void createBranchNode(NodeElement nodeElement) throws Exception {
        // getRootNode throws when no root is cached under the key, so a branch can only be
        // attached after createRootNode ran with the same root and sub-root points.
        RootNode rootNode = getRootNode(nodeElement.getRootPoint() + nodeElement.getSubRootPoint());
        if (null == rootNode) {
            throw StableProbeLog.exception("TreeLogNodeService Create BranchNode The RootNode NULL!");
        }
        rootNode.setBranchNode(new BranchNode(nodeElement));
        StableProbeLog.link("TreeLogNodeService createBranchNode rootNode : ", rootNode);
    }

    @Override
    public void createLeafNode(NodeElement nodeElement) throws Exception {
        RootNode rootNode = getRootNode(nodeElement.getRootPoint() + nodeElement.getSubRootPoint());
        if (null == rootNode) {
            throw StableProbeLog.exception("TreeLogNodeService Create LeafNode The RootNode NULL!");
        }
        // Leaf lookup goes root key first, then branch point, so both levels must already exist.
        BranchNode branchNode = rootNode.getBranchNode(nodeElement.getBranchPoint());
        if (null == branchNode) {
            throw StableProbeLog.exception("TreeLogNodeService Create LeafNode The BranchNode NULL!");
        }
        branchNode.setLeafNode(new LeafNode(nodeElement));
        StableProbeLog.link("TreeLogNodeService createLeafNode rootNode : ", rootNode);
    }

    @Override
    public void createNode(NodeElement nodeElement) {
        StableProbeLog.link("TreeLogNodeService createNode element : " + nodeElement);
        try {
            // Any exception from the three create methods is caught below and only logged, so
            // callers of createNode never see a failure.
            switch (nodeElement.getNodeType()) {
                case Root:
                    createRootNode(nodeElement);
                    break;
                case Branch:
                    createBranchNode(nodeElement);
                    break;
                case Leaf:
                    createLeafNode(nodeElement);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            StableProbeLog.link("TreeLogNodeService createNode : " + e.getMessage());
        }
    }

    @Override
    public void createRootNode(NodeElement nodeElement) throws Exception {
        String rPoint = nodeElement.getRootPoint() + nodeElement.getSubRootPoint();
        // A second root with the same key throws, leaving the cached node and the current root
        // unchanged.
        if (containsRootNode(rPoint)) {
            throw StableProbeLog.exception("TreeLogNodeService Create RootNode Repeat!");
        }
        // The previous root's point must be set on the element before the RootNode is built from
        // it.
        nodeElement.setPrevPoint(null != cRootNode ? cRootNode.rPoint : "");
        RootNode rootNode = new RootNode(nodeElement);
        cacheRootNode(rPoint, rootNode);
        // Runs after caching because setCurrentRootNode looks the node up in the cache and throws
        // if it is absent.
        setCurrentRootNode(rPoint);
        StableProbeLog.link("TreeLogNodeService createRootNode cRootNode : ", cRootNode);
    }

    @Override
    public RootNode getCurrentRootNode() throws Exception {
        if (null == cRootNode) {
            throw StableProbeLog.exception("TreeLogNodeService Get Current RootNode Null!");
        }
        return cRootNode;
    }

    @Override
    public RootNode getRootNode(String rPoint) throws Exception {
        RootNode rootNode = nodeCacheMap.get(rPoint);
        if (null == rootNode) {
            throw StableProbeLog.exception("TreeLogNodeService Get RootNode Null!");
        }
        return rootNode;
    }

    @Override
    public boolean removeRootNode(String rPoint) throws Exception {
        // Returns true when the key was cached and removed; in every other case it throws, so
        // false is never returned.
        boolean isSuccess = false;
        if (containsRootNode(rPoint)) {
            RootNode rootNode = nodeCacheMap.remove(rPoint);
            isSuccess = null != rootNode;
        }
        if (!isSuccess) {
            throw StableProbeLog.exception("TreeLogNodeService Remove RootNode Fail!");
        }
        return isSuccess;
    }

    @Override
    public void setCurrentRootNode(String rPoint) throws Exception {
        // Only a cached root can become current; an unknown key throws and cRootNode keeps its old
        // value.
        RootNode rootNode = nodeCacheMap.get(rPoint);
        if (null == rootNode) {
            throw StableProbeLog.exception("TreeLogNodeService Set Current RootNode Null!");
        }
        cRootNode = rootNode;
    }


    private void cacheRootNode(String rPoint, RootNode rootNode) {
        nodeCacheMap.put(rPoint, rootNode);
    }

    private boolean containsRootNode(String rPoint) {
        return nodeCacheMap.containsKey(rPoint);
    }
}
