/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

/** Remote configuration read by key. */
public interface ConfigCenterProvider {
    String getDataConfig(String key, String defValue);

    String getBusinessConfig(String key, String defValue);
}
