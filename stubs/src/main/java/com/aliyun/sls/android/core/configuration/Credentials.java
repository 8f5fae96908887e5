/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.core.configuration;

/** Where and as whom the SDK would send. */
public class Credentials {
    public String instanceId;
    public String endpoint;
    public String project;
    public String accessKeyId;
    public String accessKeySecret;
}
