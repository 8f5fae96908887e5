/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.core;

public class GlobalContainer {

    private static final GlobalContainer INSTANCE = new GlobalContainer();

    public static GlobalContainer getInstance() {
        return INSTANCE;
    }
}
