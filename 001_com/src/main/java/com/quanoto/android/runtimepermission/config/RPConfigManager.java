package com.quanoto.android.runtimepermission.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the runtime permission config, the business name mapping (an old name to the name its
 * grants are kept under) and the businesses exempted from business-level permissions. With no
 * remote config the app runs on the defaults: guidance on, no rollback, no mapping, no exemption.
 */
public final class RPConfigManager {

    private static final RPConfigManager INSTANCE = new RPConfigManager();

    private volatile RPConfig config = new RPConfig();
    private final Map<String, String> bizNameMapping = new HashMap<>();
    private final Set<String> exemptedBizNames = new HashSet<>();

    private RPConfigManager() {
    }

    public static RPConfigManager getInstance() {
        return INSTANCE;
    }

    public RPConfig getRPConfig() {
        return config;
    }

    /** @return the name this business's grants are kept under (the name itself when unmapped) */
    public synchronized String mappingFrom(String bizName) {
        if (TextUtils.isEmpty(bizName)) {
            return bizName;
        }
        String mapped = bizNameMapping.get(bizName);
        return mapped == null ? bizName : mapped;
    }

    /** @return whether this business needs no business-level permission */
    public synchronized boolean isExemptedBizName(String bizName) {
        return bizName != null && exemptedBizNames.contains(bizName);
    }
}
