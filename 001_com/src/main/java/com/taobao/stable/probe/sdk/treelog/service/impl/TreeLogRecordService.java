/*
 * Records probe elements into the root, branch and leaf nodes held by TreeLogNodeService and
 * checks them through StableProbeService. recordElement is the entry point: it fetches the service
 * lazily, dispatches on node type and swallows exceptions. For branch and leaf elements, once the
 * node reports the element as recorded, the element is checked and removed only if the check
 * passes or is skipped; failing elements stay stored. A root element maps its lifecycle to a
 * combined type, and after a passing check the service's DAI computation is started. Its
 * completion callback reports core-level elements still left in the tree, then removes the root
 * unless its repeate flag is set.
 */
package com.taobao.stable.probe.sdk.treelog.service.impl;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorFactory;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.ITreeLogRecordService;

import java.util.Iterator;
import java.util.Map;

/**
 * Tree Record Service
 */
public class TreeLogRecordService implements ITreeLogRecordService {
    private static final String TAG = "TreeLogRecordService";
    /**
     * Single instance, created on the first getInstance call.
     */
    private static TreeLogRecordService instance;
    /**
     * Assigned only by recordElement; the monitor helpers skip their checks while it is null.
     */
    private StableProbeService spService;

    public static TreeLogRecordService getInstance() {
        if (null == instance) {
            instance = new TreeLogRecordService();
        }
        return instance;
    }

    /**
     * Turns the node service's exception for an unknown key into null, so the callers' null checks
     * raise their own record-specific messages.
     */
    private RootNode getRootNode(String rPoint) {
        try {
            return TreeLogNodeService.getInstance().getRootNode(rPoint);
        } catch (Exception e) {
            StableProbeLog.link("TreeLogRecordService getRootNode " + e.getMessage());
        }
        return null;

    }

    /**
     * Returns false only when the service returns a nonzero errorCode, and reports that info
     * first. A null service, an ignored element or an exception thrown during the check all return
     * true, which tells the caller to remove the element.
     */
    private boolean monitorCombined(final CombinedElement combinedElement) {
        StableProbeLog.link("TreeLogRecordService monitorCombined CombinedElement : ", combinedElement);
        if (null != spService && !combinedElement.ignore) {
            try {
                StableProbeMonitorInfo monitorInfo = spService.monitorCombined(combinedElement);
                if (monitorInfo.errorCode != 0) {
                    spService.onTriggerReport(monitorInfo);
                    return false;
                }
            } catch (Exception e) {
                StableProbeLog.link("TreeLogRecordService monitorCombined : " + e.getMessage());
            }
        }
        return true;

    }

    /**
     * Reports each non-ignored element at MONITOR_LEVEL_CORE with code 2001. Elements whose
     * combined type code is not below End's code produce no report, so an element of type End is
     * never reported here.
     */
    private void monitorCoreCombined(Iterator<CombinedElement> iterator) {
        while (iterator.hasNext()) {
            CombinedElement combinedElement = iterator.next();
            if (!combinedElement.ignore && combinedElement.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE) {
                StableProbeElementMonitorInfo monitorInfo = null;
                if (combinedElement.combinedType.code < ElementCombinedType.End.code) {
                    monitorInfo = StableProbeMonitorErrorFactory.createMonitorInfo(2001, combinedElement);
                }
                if (null != monitorInfo) {
                    spService.onTriggerReport(monitorInfo);
                    StableProbeLog.link("TreeLogRecordService monitorCoreCombined onTriggerReport : ", monitorInfo);
                }

            }
        }
    }

    /**
     * Same walk as monitorCoreCombined, with code 3001 and no combined-type filter.
     */
    private void monitorCoreIndependent(Iterator<IndependentElement> iterator) {
        while (iterator.hasNext()) {
            IndependentElement independentElement = iterator.next();
            if (!independentElement.ignore && independentElement.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE) {
                StableProbeElementMonitorInfo monitorInfo = null;
                if (null != independentElement) {
                    monitorInfo = StableProbeMonitorErrorFactory.createMonitorInfo(3001, independentElement);
                }
                if (null != monitorInfo) {
                    spService.onTriggerReport(monitorInfo);
                    StableProbeLog.link("TreeLogRecordService monitorCoreIndependent onTriggerReport : ", monitorInfo);
                }

            }
        }
    }

    /**
     * Visits every branch of the root and every leaf of each branch, handing their remaining
     * combined and independent elements to the core-level reporters. Elements already removed
     * after a passing check are not seen again. Does nothing while no service is set.
     */
    private void monitorEnd(RootNode rootNode) {
        StableProbeLog.link("TreeLogRecordService monitorEnd RootNode : ", rootNode);
        if (null == spService) {
            return;
        }
        Map<String, BranchNode> branchNodeMap = rootNode.branchNodes;
        if (null != branchNodeMap && branchNodeMap.size() > 0) {
            for (BranchNode branchNode : rootNode.branchNodes.values()) {
                Map<String, CombinedElement> eCombined = branchNode.eCombined;
                if (null != eCombined && eCombined.size() > 0) {
                    monitorCoreCombined(branchNode.eCombined.values().iterator());
                }
                Map<String, IndependentElement> eIndependent = branchNode.eIndependent;
                if (null != eIndependent && eIndependent.size() > 0) {
                    monitorCoreIndependent(branchNode.eIndependent.values().iterator());
                }
                Map<String, LeafNode> leafNodeMap = branchNode.leafNodes;
                if (null != leafNodeMap && leafNodeMap.size() > 0) {
                    Iterator<LeafNode> iterator = branchNode.leafNodes.values().iterator();
                    while (iterator.hasNext()) {
                        LeafNode leafNode = iterator.next();
                        Map<String, CombinedElement> leafNodeCombined = leafNode.eCombined;
                        if (null != leafNodeCombined && leafNodeCombined.size() > 0) {
                            monitorCoreCombined(leafNode.eCombined.values().iterator());
                        }
                        Map<String, IndependentElement> leafNodeIndependent = leafNode.eIndependent;
                        if (null != leafNodeIndependent && leafNodeIndependent.size() > 0) {
                            monitorCoreIndependent(leafNode.eIndependent.values().iterator());
                        }
                    }
                }

            }
        }

    }

    /**
     * Same contract as monitorCombined: false only after reporting a nonzero errorCode; a skipped
     * check or an exception yields true.
     */
    private boolean monitorIndependent(final IndependentElement independentElement) {
        StableProbeLog.link("TreeLogRecordService monitorIndependent IndependentElement : ", independentElement);
        if (null != spService && !independentElement.ignore) {
            try {
                StableProbeMonitorInfo monitorInfo = spService.monitorIndependent(independentElement);
                if (monitorInfo.errorCode != 0) {
                    spService.onTriggerReport(monitorInfo);
                    return false;
                }
            } catch (Exception e) {
                StableProbeLog.link("TreeLogRecordService monitorIndependent : " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Removes a cached root by key; a missing key is logged instead of propagated.
     */
    private void removePrevPoint(String rPoint) {
        StableProbeLog.link("TreeLogRecordService removePrevPoint rPoint : " + rPoint);
        try {
            TreeLogNodeService.getInstance().removeRootNode(rPoint);
        } catch (Exception e) {
            StableProbeLog.link("TreeLogRecordService removePrevPoint : " + e.getMessage());
        }
    }

    @Override
    public void recordBranchElement(BranchElement element) throws Exception {
        // Ignored elements return before any lookup, so they are neither stored nor checked.
        if (element.ignore) {
            return;
        }
        RootNode rootNode = getRootNode(element.rPoint + element.rSubPoint);
        if (null == rootNode) {
            throw StableProbeLog.exception("Record Branch Element The RootNode null!");
        }
        BranchNode branchNode = rootNode.getBranchNode(element.bPoint);
        switch (element.eType) {
            case Independent:
                // The element is read back by ID from the branch, so the check sees the node's
                // stored form rather than the incoming argument.
                if (branchNode.recordIndependent(element)) {
                    IndependentElement independentElement = branchNode.getIndependentElement(element.getID());
                    // Removing only on a pass keeps a failed element in the branch, where
                    // monitorEnd can report it later if it is core-level.
                    if (monitorIndependent(independentElement)) {
                        branchNode.removeIndependentElement(element.getID());
                    }
                }
                break;
            case Combined:
                if (branchNode.recordCombinedElement(element)) {
                    CombinedElement combinedElement = branchNode.getCombinedElement(element.getID());
                    if (monitorCombined(combinedElement)) {
                        branchNode.removeCombinedElement(element.getID());
                    }
                }
                break;
            default:
                break;
        }
        StableProbeLog.link("TreeLogRecordService recordBranchElement rootNode : ", rootNode);
    }

    @Override
    public void recordElement(BaseElement baseElement) {
        StableProbeLog.link("TreeLogRecordService recordElement element : ", baseElement);
        // If the container has no service yet, nothing is recorded and the lookup is retried on
        // the next call.
        if (spService == null) {
            spService = StableProbeContainer.getInstance().get(StableProbeService.class);
        }
        if (null != spService) {
            try {
                // Each cast relies on nodeType matching the element's class; a mismatch throws a
                // ClassCastException, which the catch below only logs.
                switch (baseElement.nodeType) {
                    case Root:
                        recordRootElement((RootElement) baseElement);
                        break;
                    case Branch:
                        recordBranchElement((BranchElement) baseElement);
                        break;
                    case Leaf:
                        recordLeafElement((LeafElement) baseElement);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                StableProbeLog.link("TreeLogRecordService recordElement : " + e.getMessage());
            }
        }
    }

    @Override
    public void recordLeafElement(LeafElement leafElement) throws Exception {
        if (leafElement.ignore) {
            return;
        }
        RootNode rootNode = getRootNode(leafElement.rPoint + leafElement.rSubPoint);
        if (null == rootNode) {
            throw StableProbeLog.exception("Record Leaf Element The RootNode null!");
        }
        BranchNode branchNode = rootNode.getBranchNode(leafElement.bPoint);
        // Leaf lookup path: root key, then bPoint on the root, then lPoint on that branch.
        LeafNode leafNode = branchNode.getLeafNode(leafElement.lPoint);
        switch (leafElement.eType) {
            case Independent:
                if (leafNode.recordIndependent(leafElement)) {
                    IndependentElement independentElement = leafNode.getIndependentElement(leafElement.getID());
                    if (monitorIndependent(independentElement)) {
                        leafNode.removeIndependentElement(leafElement.getID());
                    }
                }
                break;
            case Combined:
                if (leafNode.recordCombinedElement(leafElement)) {
                    CombinedElement combinedElement = leafNode.getCombinedElement(leafElement.getID());
                    if (monitorCombined(combinedElement)) {
                        leafNode.removeCombinedElement(leafElement.getID());
                    }
                }
                break;
            default:
                break;
        }
        StableProbeLog.link("TreeLogRecordService recordLeafElement rootNode : ", rootNode);
    }

    @Override
    public void recordRootElement(final RootElement rootElement) throws Exception {
        // Unlike branch and leaf elements, the ignore flag does not stop recording here.
        // monitorCombined then skips the check and returns true, and the callback skips only
        // monitorEnd.
        RootNode rootNode = getRootNode(rootElement.rPoint + rootElement.rSubPoint);
        if (null == rootNode) {
            throw StableProbeLog.exception("Record Root Element The RootNode null!");
        }
        // Enter becomes Start, Foreground and Backstage become Procedure, and Exit becomes End;
        // any other lifecycle leaves eCombinedType as it was.
        switch (rootElement.lifecycleType) {
            case Enter:
                rootElement.eCombinedType = ElementCombinedType.Start;
                break;
            case Foreground:
            case Backstage:
                rootElement.eCombinedType = ElementCombinedType.Procedure;
                break;
            case Exit:
                rootElement.eCombinedType = ElementCombinedType.End;
                break;
            default:
                break;
        }
        if (rootNode.recordCombinedElement(rootElement)) {
            CombinedElement combinedElement = rootNode.getCombinedElement(rootElement.getID());
            if (monitorCombined(combinedElement)) {
                // Everything after the check runs in the observer callback, so the root and its
                // elements stay cached until onComplete is called.
                spService.daiComputer(rootNode, new StableProbeDAIObsever() {
                    @Override
                    public void onComplete() {
                        try {
                            if (!rootElement.ignore) {
                                // Runs before the removals below, because it reads the elements
                                // still held in the root's branches and leaves.
                                monitorEnd(rootNode);
                            }
                            rootNode.removeCombinedElement(rootElement.getID());
                            // With repeate set, the root stays cached under the same key for
                            // further elements; otherwise it is removed, and later elements for
                            // that key fail the root lookup.
                            if (!rootElement.repeate) {
                                TreeLogNodeService.getInstance().removeRootNode(rootElement.rPoint + rootElement.rSubPoint);
                            }
                            StableProbeLog.link("TreeLogRecordService recordRootElement rootNode : ", rootNode);
                        } catch (Exception e) {
                            StableProbeLog.link("TreeLogRecordService recordRootElement remove error: " + e.getMessage());
                        }
                    }
                });

            }
        }
    }
}
