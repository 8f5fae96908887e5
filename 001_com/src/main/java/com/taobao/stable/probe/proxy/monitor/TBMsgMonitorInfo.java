/*
 * Wraps an independent or combined probe element and lets callers mark its state as Processing or
 * Processed. Each method updates whichever of the two inherited element fields is non-null.
 */
package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;

@Keep
public class TBMsgMonitorInfo extends StableProbeElementMonitorInfo {

    public TBMsgMonitorInfo(IndependentElement iElement) {
        super(iElement);
    }

    public TBMsgMonitorInfo(CombinedElement cElement) {
        super(cElement);
    }

    public void onProcessed() {
        if (iElement != null) {
            iElement.stateType = ElementStateType.Processed;
        }
        if (cElement != null) {
            cElement.stateType = ElementStateType.Processed;
        }
    }

    public void onProcessing() {
        if (iElement != null) {
            iElement.stateType = ElementStateType.Processing;
        }
        if (cElement != null) {
            cElement.stateType = ElementStateType.Processing;
        }
    }
}
