/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.support.UserIdentifier;

import java.util.HashMap;
import java.util.Map;

/** Classes of sources and event handlers by name; instances are made per account. */
public final class ClassPool {
    private static final ClassPool INSTANCE = new ClassPool();

    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, Object> instances = new HashMap<>();

    public static ClassPool instance() {
        return INSTANCE;
    }

    public synchronized void put(String name, Class<?> clazz) {
        classes.put(name, clazz);
    }

    /** The instance of a name for an account (made once), as the type asked for; null when none fits. */
    public synchronized <T> T getInstance(String name, Class<T> type, String identifier) {
        String key = name + "#" + identifier;
        Object o = instances.get(key);
        if (o == null) {
            Class<?> c = classes.get(name);
            if (c == null) {
                return null;
            }
            try {
                o = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
            if (o instanceof UserIdentifier) {
                ((UserIdentifier) o).identifier(identifier);
            }
            instances.put(key, o);
        }
        return type.isInstance(o) ? type.cast(o) : null;
    }
}
