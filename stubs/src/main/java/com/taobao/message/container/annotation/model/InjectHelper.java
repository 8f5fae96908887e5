/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.annotation.model;

import com.taobao.message.container.annotation.annotaion.RxService;

import java.lang.reflect.Field;

/** Fills the fields marked {@link RxService} with the data service of their type for an account. */
public final class InjectHelper {
    public static void injectService(Object target, String identifier) {
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                RxService mark = field.getAnnotation(RxService.class);
                if (mark == null) {
                    continue;
                }
                Object service = com.taobao.message.service.rx.RxService.get(field.getType(), identifier, mark.dataSource());
                try {
                    field.setAccessible(true);
                    field.set(target, service);
                } catch (IllegalAccessException ignored) {
                    // a final or inaccessible field stays as it is
                }
            }
        }
    }
}
