/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.core;

public class DelayInitContainer {

    private static final DelayInitContainer INSTANCE = new DelayInitContainer();

    public static DelayInitContainer getInstance() {
        return INSTANCE;
    }
}
