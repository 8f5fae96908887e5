/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.core.configuration;

/** Features of the SDK. */
public class Configuration {
    public boolean enableCrashReporter;
    public boolean enableNetworkDiagnosis;
    public boolean enableBlockDetection;
    public UserInfo userInfo;
}
