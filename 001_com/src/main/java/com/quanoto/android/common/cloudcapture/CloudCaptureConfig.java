/*
 * Process-wide mutable settings for cloud capture, kept in static fields; the interceptor reads
 * isEnable on every request, and each setter changes the value for all later reads.
 */
package com.quanoto.android.common.cloudcapture;

/**
 * 远端cloud capture的配置类
 *
 */
public class CloudCaptureConfig {

    public static boolean isEnable() {
        return isEnable;
    }

    public static void setEnable(boolean isEnable) {
        CloudCaptureConfig.isEnable = isEnable;
    }

    public static String getWsUrl() {
        return wsUrl;
    }

    public static void setWsUrl(String wsUrl) {
        CloudCaptureConfig.wsUrl = wsUrl;
    }


    public static void setMaxBodySizeForLogging(long maxSize) {
        MAX_BODY_SIZE_FOR_LOGGING = maxSize;
    }

    public static long getMaxBodySizeForLogging() {
        return MAX_BODY_SIZE_FOR_LOGGING;
    }

    public static int getMaxBodyContentSize() {
        return MAX_BODY_CONTENT_SIZE;
    }

    public static void setMaxBodyContentSize(int maxBodyContentSize) {
        MAX_BODY_CONTENT_SIZE = maxBodyContentSize;
    }

    private static String wsUrl = "wss://capture.example/main?userId=10000001&clientType=device";
    /**
     * volatile so a toggle made on one thread is seen by the network threads running the
     * interceptor; the other fields are plain statics.
     */
    private static volatile boolean isEnable = false;
    //body最大不超过 300KB
    private static long MAX_BODY_SIZE_FOR_LOGGING = 300 * 1024L;
    // replace body if body content size is more than 10000 chars
    private static int MAX_BODY_CONTENT_SIZE = 10000;
}
