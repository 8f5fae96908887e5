/*
 * Adapts the OrangeConfig singleton to AliConfigInterface. One lazily created instance reads
 * config values and forwards update notifications to the caller's listener.
 */
package com.taobao.android;

import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class AliConfigIMP implements AliConfigInterface {


    /**
     * 获取实例
     *
     * @return AliConfigInterface
     */
    public static AliConfigInterface getInstance() {
        return SingleTonHolder.INSTANCE;
    }


    @Override
    public String get(String groupName, String key, String customConfig) {
        // An empty or null key selects getCustomConfig for the whole group. Otherwise a single key
        // is read, with customConfig passed as the third argument.
        if (TextUtils.isEmpty(key)) {
            return OrangeConfig.getInstance().getCustomConfig(groupName, customConfig);
        } else {
            return OrangeConfig.getInstance().getConfig(groupName, key, customConfig);
        }
    }

    @Override
    public void registerListener(final String group, final OnAliConfigChangeListener onAliConfigChangeListener) {
        OrangeConfig.getInstance().registerListener(new String[]{group}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                // The updated group name and values that Orange delivers are ignored. The listener
                // receives the group it registered for.
                onAliConfigChangeListener.onAliConfigChanged(group);
            }
        },false);


    }

    /**
     * The holder class is initialised only when getInstance first reads INSTANCE. JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class SingleTonHolder {
        public static final AliConfigInterface INSTANCE = new AliConfigIMP();
    }
}
