/*
 * Singleton fan-out for Java memory levels: the gc path in WatchmemManager calls onJavaLowMemory,
 * which queues a pass over the registered listeners on Global's handler. The activity manager is
 * registered in the constructor, so it receives levels unless removed. Other listeners are added
 * or removed through the same handler, which keeps list edits ordered with notifications.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.global.Global;

import java.util.ArrayList;

/**
 * 用来监测Java内存管理
 *  Java监听Level -》 WatchmemManager:行为 -》IJavaLowMemoryListener
 */
public class WatchmemJavaMemoryManager implements IJavaLowMemoryListener {
    //静态内部类实例化用
    private static class Holder {
        static final WatchmemJavaMemoryManager INSTANCE = new WatchmemJavaMemoryManager();
    }

    private ArrayList<IJavaLowMemoryListener> listeners = new ArrayList<IJavaLowMemoryListener>();

    private WatchmemJavaMemoryManager() {
        listeners.add(WatchmemActivityManager.getInstance());
    }

    //获得单例实例化对象
    public static WatchmemJavaMemoryManager getInstance() {
        return Holder.INSTANCE;
    }

    //添加Java内存的监听
    public void addListener(final IJavaLowMemoryListener listener) {
        if (listener != null) {
            Global.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The contains check stops a listener being registered twice, so it gets one
                    // call per level.
                    if (!listeners.contains(listener)) listeners.add(listener);
                }
            });
        }
    }

    //移除Java内存的监听
    public void removeListener(final IJavaLowMemoryListener listener) {
        if (listener != null) {
            Global.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Removing a listener that is not registered leaves the list unchanged.
                    listeners.remove(listener);
                }
            });
        }
    }

    //内部获得Java剩余内存的Level
    @Override
    public void onJavaLowMemory(final WatchmemLevel level) {
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (IJavaLowMemoryListener listener : listeners) {
                    //当前Level处理
                    if (listener != null) {
                        listener.onJavaLowMemory(level);
                    }
                }
            }
        });
    }
}
