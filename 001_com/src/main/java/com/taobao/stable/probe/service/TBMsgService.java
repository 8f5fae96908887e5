package com.taobao.stable.probe.service;

import com.taobao.stable.probe.dai.StableProbeDAIComputer;
import com.taobao.stable.probe.dai.StableProbeDAIInput;
import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

/**
 * The message probe's judge: an element (a single step or a path of steps) that is not ignored
 * and has not reached {@link ElementStateType#Processed} is a finding; a root's path goes to the
 * on-device model ({@link StableProbeDAIComputer}).
 */
public class TBMsgService extends StableProbeService {
    /** The error code of an element that was left unprocessed. */
    public static final int ERROR_NOT_PROCESSED = 1;

    private static final TBMsgService INSTANCE = new TBMsgService();

    /** When set, only the root with this point (ignoring case) is analysed; empty or null: all. */
    public volatile String onlyRootPoint;

    public static TBMsgService getInstance() {
        return INSTANCE;
    }

    @Override
    public StableProbeMonitorInfo monitorCombined(CombinedElement element) {
        if (element == null || element.ignore) {
            return null;
        }
        TBMsgMonitorInfo info = new TBMsgMonitorInfo(element);
        info.errorCode = element.stateType == ElementStateType.Processed ? 0 : ERROR_NOT_PROCESSED;
        return info;
    }

    @Override
    public StableProbeMonitorInfo monitorIndependent(IndependentElement element) {
        if (element == null || element.ignore) {
            return null;
        }
        TBMsgMonitorInfo info = new TBMsgMonitorInfo(element);
        info.errorCode = element.stateType == ElementStateType.Processed ? 0 : ERROR_NOT_PROCESSED;
        return info;
    }

    /** Hands the root's path (its branch points, in order) to the on-device model. */
    @Override
    public void daiComputer(RootNode rootNode, StableProbeDAIObsever observer) {
        if (rootNode == null) {
            if (observer != null) {
                observer.onComplete();
            }
            return;
        }
        String path = String.join(",", rootNode.branchNodes.keySet());
        StableProbeDAIComputer.input(new StableProbeDAIInput(null, rootNode.rPoint, path, null), observer);
    }
}
