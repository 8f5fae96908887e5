/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component.support;

public class ComponentExtensionManager {

    private static final ComponentExtensionManager INSTANCE = new ComponentExtensionManager();

    public static ComponentExtensionManager instance() {
        return INSTANCE;
    }
}
