package com.taobao.stable.probe.dai;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * What the on-device path model is given for one trace: the trace id, the root point it ran on
 * (type), the path the trace took (patch) and extra values.
 */
@Keep
public class StableProbeDAIInput {
    public String traceid;
    public String type;
    public String patch;
    public Map<String, Object> ext;

    public StableProbeDAIInput() {
    }

    public StableProbeDAIInput(String traceid, String type, String patch, Map<String, Object> ext) {
        this.traceid = traceid;
        this.type = type;
        this.patch = patch;
        this.ext = ext;
    }
}
