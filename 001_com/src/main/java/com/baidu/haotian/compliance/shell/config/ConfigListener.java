package com.baidu.haotian.compliance.shell.config;

/**
 * 合规SDK配置监听器
 */
public interface ConfigListener {

    /**
     * 监听到合规配置更新
     * @param key 更新项key
     * @param value 更新项value
     */
    void onConfigUpdate(String key, String value);
}
