/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.preload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.message.kit.util.Env;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/** Views inflated ahead by name, taken one by one; acquire gives null once a name's views run out. */
public class MessageViewRenderPool {
    private final Map<String, Integer> layouts = new HashMap<>();
    private final Map<String, ArrayDeque<View>> ready = new HashMap<>();

    private static String key(String name, int type) {
        return name + "#" + type;
    }

    public synchronized void register(String name, int renderType, int layoutRes) {
        layouts.put(key(name, renderType), layoutRes);
    }

    public void preRender(String name, int renderType, int count) {
        Integer layout;
        synchronized (this) {
            layout = layouts.get(key(name, renderType));
        }
        Context context = Env.getApplication();
        if (layout == null || context == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View v;
            try {
                v = LayoutInflater.from(context).inflate(layout, null, false);
            } catch (RuntimeException e) {
                return;
            }
            synchronized (this) {
                ArrayDeque<View> q = ready.get(key(name, renderType));
                if (q == null) {
                    q = new ArrayDeque<>();
                    ready.put(key(name, renderType), q);
                }
                q.add(v);
            }
        }
    }

    public synchronized View acquire(String name, int renderType) {
        ArrayDeque<View> q = ready.get(key(name, renderType));
        return q == null ? null : q.poll();
    }
}
