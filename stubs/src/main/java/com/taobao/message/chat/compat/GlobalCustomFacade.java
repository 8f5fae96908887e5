/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.compat;

public class GlobalCustomFacade {

    private static final GlobalCustomFacade INSTANCE = new GlobalCustomFacade();

    public static GlobalCustomFacade getInstance() {
        return INSTANCE;
    }
}
