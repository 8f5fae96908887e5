/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.init;

import com.taobao.message.launcher.api.MsgSdkAPI;

/** Whether the SDK has started for an account. */
public class SdkInitManager {
    private static final SdkInitManager INSTANCE = new SdkInitManager();

    public static SdkInitManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit(String identifier) {
        return MsgSdkAPI.getInstance().isInit(identifier);
    }
}
