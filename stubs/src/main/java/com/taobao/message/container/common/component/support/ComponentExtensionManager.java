/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component.support;

import com.taobao.message.container.common.component.ComponentExtension;

import java.util.ArrayList;
import java.util.List;

/** The extensions registered for every page's components. */
public final class ComponentExtensionManager {
    private static final ComponentExtensionManager INSTANCE = new ComponentExtensionManager();

    private final List<ComponentExtension<?>> extensions = new ArrayList<>();

    public static ComponentExtensionManager instance() {
        return INSTANCE;
    }

    public synchronized void addExtension(ComponentExtension<?> extension) {
        extensions.add(extension);
    }

    public synchronized List<ComponentExtension<?>> getExtensions() {
        return new ArrayList<>(extensions);
    }
}
