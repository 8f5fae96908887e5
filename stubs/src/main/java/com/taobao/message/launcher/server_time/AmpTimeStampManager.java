/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.server_time;

import com.taobao.message.kit.ConfigManager;

/** Server time; without a server, the time of ConfigManager's time provider (the device clock). */
public class AmpTimeStampManager {
    private static final AmpTimeStampManager INSTANCE = new AmpTimeStampManager();

    public static AmpTimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
    }
}
