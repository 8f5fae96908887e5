/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.platform;

/** Makes the native views of one platform-view class, through its (Context, int) constructor. */
public class SimpleComponentHolder {
    private final Class<?> clazz;

    public SimpleComponentHolder(Class<?> clazz) {
        this.clazz = clazz;
    }

    /** A new view for the instance id, or null when the class has no such constructor. */
    public Object createInstance(android.content.Context context, int instanceId) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(android.content.Context.class, int.class).newInstance(context, instanceId);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
