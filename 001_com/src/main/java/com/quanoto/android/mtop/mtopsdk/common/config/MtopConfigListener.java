package com.quanoto.android.mtop.mtopsdk.common.config;

import android.content.Context;

import java.util.Map;

/**
 * Supplies SDK configuration values, looked up by group and key.
 */
public interface MtopConfigListener {

    /**
     * init config
     *
     * @param context
     */
    void initConfig(Context context);

    /**
     * get config
     *
     * @param group
     * @param key
     * @param defaultValue
     * @return
     */
    String getConfig(String group, String key, String defaultValue);


    /**
     * Returns every switch value of one group as key-value pairs.
     */
    Map<String, String> getSwitchConfigByGroupName(String groupName);
}
