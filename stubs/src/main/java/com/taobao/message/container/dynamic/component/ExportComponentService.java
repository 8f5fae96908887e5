/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic.component;

import com.taobao.message.container.common.component.IComponentized;

import java.util.ArrayList;
import java.util.List;

/** Maps component names of a package to their classes; instances are registered to be asked. */
public abstract class ExportComponentService {
    private static final List<ExportComponentService> SERVICES = new ArrayList<>();

    public abstract Class<? extends IComponentized> getClassByName(String name);

    public static synchronized void register(ExportComponentService service) {
        if (service != null) {
            SERVICES.add(service);
        }
    }

    public static synchronized void unregister(ExportComponentService service) {
        SERVICES.remove(service);
    }

    /** The class of a name from the registered services, or null. */
    public static synchronized Class<? extends IComponentized> find(String name) {
        for (ExportComponentService s : SERVICES) {
            Class<? extends IComponentized> c = s.getClassByName(name);
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
