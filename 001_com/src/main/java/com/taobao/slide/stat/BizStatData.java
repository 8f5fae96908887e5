package com.taobao.slide.stat;

/** One statistics record of a remote config: which config (pod), its version, and whether the step succeeded. */
public class BizStatData {
    public String podName;
    public String podVersion;
    public boolean success;
    public String errorCode;
    public String errorMsg;
}
