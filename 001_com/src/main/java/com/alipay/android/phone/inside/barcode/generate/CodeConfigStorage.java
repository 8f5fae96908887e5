/*
 * Keeps default and last CodeConfig values per store key, in two in-memory maps backed by the
 * security guard dynamic data store. Reads check the map first, then load the JSON from the store,
 * parse it and cache non-null results. Saves write the map first and then persist the serialized
 * JSON.
 */
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class CodeConfigStorage {
    static final String TAG = "inside";

    /**
     * Both maps are keyed by the prefixed store key, so changing RunningConfig's store key gives
     * separate entries.
     */
    private final Map<String, CodeConfig> mDefaultCodeConfig = new HashMap<>();
    private final Map<String, CodeConfig> mLastCodeConfig = new HashMap<>();

    private IDynamicDataStoreComponent mDynamicStore;

    private String getDefautlCodeKey() {
        // 各个渠道的信息都是根据storeKey而存储的
        String storeKey = RunningConfig.getStoreKey();
        // An empty store key is only logged and the key is still built, so storeKey abc gives
        // opt_def_code_config_abc and a null key gives opt_def_code_config_null.
        if (TextUtils.isEmpty(storeKey)) {
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getDefautlCodeKey > storeKey empty!");
        }
        return "opt_def_code_config_" + storeKey;
    }

    private String getLastCodeKey() {
        // 各个渠道的信息都是根据storeKey而存储的
        String storeKey = RunningConfig.getStoreKey();
        if (TextUtils.isEmpty(storeKey)) {
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getDefautlCodeKey > storeKey empty!");
        }
        // Same scheme with its own prefix, so last and default entries never share a store slot.
        return "opt_last_code_config_" + storeKey;
    }

    private IDynamicDataStoreComponent getDynamicStore(Context context) {
        // The component is fetched once and reused; if fetching fails it stays null and the next
        // call tries again.
        if (mDynamicStore != null) {
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage:: 001");
            return mDynamicStore;
        }
        LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage:: 001");
        try {
            SecurityGuardManager securityGuardMgr = SecurityGuardManager.getInstance(context);
            mDynamicStore = securityGuardMgr.getDynamicDataStoreComp();
        } catch (Throwable e) { // NOSONAR
            LoggerFactory.getTraceLogger().print(TAG, e);
        }
        LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage:: 002");
        return mDynamicStore;
    }

    public CodeConfig getDefautlCodeConfig(Context context) throws Exception {
        String id = getDefautlCodeKey();
        // Only non-null results are cached, so a miss is reloaded from the store on every call.
        if (mDefaultCodeConfig.containsKey(id)) {
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getDefautlCodeConfig 000");
            return mDefaultCodeConfig.get(id);
        }
        CodeConfig codeConfig = null;

        try {
            IDynamicDataStoreComponent dynamicStore = getDynamicStore(context);
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getDefautlCodeConfig 003");
            // A null store component throws here and is caught, giving null.
            String channelInfoString = dynamicStore.getString(id);
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getDefautlCodeConfig 004");
            codeConfig = CodeConfig.parse(channelInfoString);
        } catch (Throwable e) { // NOSONAR
            LoggerFactory.getTraceLogger().error(CodeConfigStorage.TAG, e);
        }
        if (codeConfig != null) {
            mDefaultCodeConfig.put(id, codeConfig);
        }
        return codeConfig;
    }

    public CodeConfig getLastCodeConfig(Context context) throws Exception {
        String id = getLastCodeKey();
        // Same caching rule as the default config: hits return from memory and misses read the
        // store.
        if (mLastCodeConfig.containsKey(id)) {
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getLastCodeConfig 000");
            return mLastCodeConfig.get(id);
        }
        CodeConfig info = null;
        try {
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getLastCodeConfig 001");
            IDynamicDataStoreComponent dynamicStore = getDynamicStore(context);
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getLastCodeConfig 003");
            String channelInfoString = dynamicStore.getString(id);
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::getLastCodeConfig 004");
            info = CodeConfig.parse(channelInfoString);
        } catch (Throwable e) { // NOSONAR
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        if (info != null) {
            mLastCodeConfig.put(id, info);
        }
        return info;
    }

    public void saveDefaultCodeConfig(Context context, CodeConfig codeConfig) {
        // A null config is rejected before any map or store change.
        if (codeConfig == null) {
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::saveDefautlCodeConfig > codeConfig is null");
            return;
        }
        try {
            String id = getDefautlCodeKey();
            // The map is updated before serializing and persisting, so if either step throws, this
            // instance still serves the new config from memory.
            mDefaultCodeConfig.put(id, codeConfig);
            String jsonString = codeConfig.serializeJson();
            IDynamicDataStoreComponent dynamicStore = getDynamicStore(context);
            dynamicStore.putString(id, jsonString);
        } catch (Throwable e) {// NOSONAR
            LoggerFactory.getExceptionLogger().addException("barcode", "SaveDefaultCodeConfigEx", e);
        }
    }

    public void saveLastCodeConfig(Context context, CodeConfig codeConfig) {
        if (codeConfig == null) {
            LoggerFactory.getTraceLogger().info(TAG, "CodeConfigStorage::saveLastCodeConfig > codeConfig is null");
            return;
        }
        try {
            String id = getLastCodeKey();
            // As with the default save, memory takes the new value even when persistence fails.
            mLastCodeConfig.put(id, codeConfig);
            String jsonString = codeConfig.serializeJson();
            IDynamicDataStoreComponent dynamicStore = getDynamicStore(context);
            dynamicStore.putString(id, jsonString);
        } catch (Throwable e) {// NOSONAR
            LoggerFactory.getExceptionLogger().addException("barcode", "SaveLastCodeConfigEx", e);
        }
    }
}
