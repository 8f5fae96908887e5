package com.aliyun.sls.android.core.log.sls;

/**
 * Drives the logging level
 */
public enum LogLevel {

    /**
     * Only two levels exist: log everything or log nothing.
     */
    FULL,   // Log all data :)
    NONE    // Log nothing :(
}
