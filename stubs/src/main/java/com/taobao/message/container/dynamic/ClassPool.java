/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.dynamic;

import android.content.Context;

import com.taobao.message.container.common.component.IComponentized;

import java.util.HashMap;
import java.util.Map;

/** Component classes by the names page configs use. */
public final class ClassPool {
    private static final ClassPool INSTANCE = new ClassPool();

    private final Map<String, Class<? extends IComponentized>> classes = new HashMap<>();

    public static ClassPool instance() {
        return INSTANCE;
    }

    public synchronized void put(String name, Class<? extends IComponentized> clazz) {
        classes.put(name, clazz);
    }

    public synchronized Class<? extends IComponentized> get(String name) {
        return classes.get(name);
    }

    /** Loads a registered class ahead of use (nothing else to prepare here). */
    public void preload(Context context, String name) {
        get(name);
    }

    /** A new instance of the class of a name, or null. */
    public IComponentized newInstance(String name) {
        Class<? extends IComponentized> c = get(name);
        if (c == null) {
            return null;
        }
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
