package com.alibaba.ariver.tracedebug.core;

/** Sends a mini-app's performance samples (frame rate, CPU, memory) to the trace debugger. */
public interface TraceDataReporter {
    void sendFPS(String appId, String fps, String pageUrl);

    void sendCpu(String appId, String cpu, String pageUrl);

    void sendMem(String appId, String memory, String pageUrl);
}
