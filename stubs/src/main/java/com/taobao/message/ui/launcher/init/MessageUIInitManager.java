/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.launcher.init;

public class MessageUIInitManager {

    private static final MessageUIInitManager INSTANCE = new MessageUIInitManager();

    public static MessageUIInitManager getInstance() {
        return INSTANCE;
    }
}
