/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit;

public class ConfigurableInfoManager {

    private static final ConfigurableInfoManager INSTANCE = new ConfigurableInfoManager();

    public static ConfigurableInfoManager getInstance() {
        return INSTANCE;
    }
}
