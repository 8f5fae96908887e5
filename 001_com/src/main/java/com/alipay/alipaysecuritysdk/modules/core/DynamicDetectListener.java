package com.alipay.alipaysecuritysdk.modules.core;

/**
 * Told when dynamic security detection starts, of each event it reports, of each list of
 * detection commands the server sends for an operation, and when the app becomes active.
 */
public interface DynamicDetectListener {
    default void onStart() {
    }

    default void onEvent(String moduleName, String eventName, String eventValue) {
    }

    /** listString is the JSON array of the commands. */
    default void onCommands(String appName, String listString, String operationType) {
    }

    default void activate() {
    }
}
