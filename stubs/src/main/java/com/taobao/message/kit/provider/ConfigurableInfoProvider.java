/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

/** Remote switches by group and key; without remote config every value is the caller's default. */
public interface ConfigurableInfoProvider {
    <T> T getConfig(String group, String key, T defValue);
}
