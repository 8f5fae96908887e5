/*
 * Keeps one static, process-wide map from action name to SdkAction, where actions are registered,
 * then fetched or removed by name.
 */
package com.alipay.android.phone.inside.commonbiz.action;

import java.util.HashMap;

/**
 * The registry of {@link SdkAction}s, keyed by action name.
 * 
 */
public class SdkActionFactory {
    private static final HashMap<String, SdkAction> SDK_ACTION_MAP = new HashMap<String, SdkAction>();

    private SdkActionFactory() {
    }

    public static void registerSdkAction(SdkAction sdkAction) {
        // A second action with the same name replaces the first.
        SDK_ACTION_MAP.put(sdkAction.getActionName(), sdkAction);
    }

    public static SdkAction removeSdkAction(String key) {
        return SDK_ACTION_MAP.remove(key);
    }

    public static SdkAction getSdkAction(String actionName) {
        // Returns null for an unregistered name.
        return SDK_ACTION_MAP.get(actionName);
    }
}
