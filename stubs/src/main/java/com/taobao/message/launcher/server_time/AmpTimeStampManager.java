/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.server_time;

public class AmpTimeStampManager {

    private static final AmpTimeStampManager INSTANCE = new AmpTimeStampManager();

    public static AmpTimeStampManager instance() {
        return INSTANCE;
    }
}
