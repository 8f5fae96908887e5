/*
 * Holds pool-size and priority values that an interceptor may edit in place.
 */
package com.quanoto.android.biz.launcher;

public class DAGExecutorParam {

    public int maxPoolSize;
    public int priority;
    public int coreSize;
}
