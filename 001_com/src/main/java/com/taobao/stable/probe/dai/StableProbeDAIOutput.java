package com.taobao.stable.probe.dai;

import androidx.annotation.Keep;

/** The path model's answer (JSON): whether the trace is to be reported, and the error code it found. */
@Keep
public class StableProbeDAIOutput {
    public boolean upload;
    public int code;
}
