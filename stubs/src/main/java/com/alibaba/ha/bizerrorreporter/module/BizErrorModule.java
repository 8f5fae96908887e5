/* Stand-in for the high-availability SDK (com.alibaba.ha.*): keeps its settings and what it is given in memory and prints logs to logcat; it uploads nothing. */
package com.alibaba.ha.bizerrorreporter.module;

/** One business error. */
public class BizErrorModule {
    public AggregationType aggregationType;
    public String businessType;
    public String exceptionCode;
    public String exceptionId;
    public String exceptionDetail;
    public Object exceptionArg1;
    public Thread thread;
    public Throwable throwable;
}
