package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import com.taobao.stable.probe.dai.StableProbeDAIInput;
import com.taobao.stable.probe.dai.StableProbeDAIOutput;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

/**
 * A finding of the on-device path model: its root is the input's type (root point), its trace the
 * input's trace id, its error code the model's; the input's path and extras go into the params.
 */
@Keep
public class StableProbeDAIMonitorInfo extends StableProbeMonitorInfo {

    public StableProbeDAIMonitorInfo(StableProbeDAIInput input, StableProbeDAIOutput output) {
        setRootNode(new RootNode(new NodeElement(NodeType.Root, input == null ? null : input.type, null, null, null)));
        if (input != null) {
            setTraceId(input.traceid);
            params.put("patch", input.patch);
            if (input.ext != null) {
                params.put("ext", input.ext);
            }
        }
        if (output != null) {
            errorCode = output.code;
        }
    }

    /** A model finding is reported only when the model says so, so it always counts as an error. */
    @Override
    public boolean isError() {
        return true;
    }
}
