/*
 * Broadcasts each send request to every registered sender through one lazily created shared
 * instance, and callers register senders first, then send, and can remove them by instance or by
 * exact class.
 */
package com.taobao.monitor.network;

import com.taobao.monitor.annotation.UnsafeMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkSenderProxy implements INetworkSender {

    private final List<INetworkSender> senderList = new ArrayList<INetworkSender>();

    /**
     * Volatile so the double-checked locking in instance() publishes a fully built object to other
     * threads.
     */
    private volatile static NetworkSenderProxy instance;

    private NetworkSenderProxy() {
    }

    public static NetworkSenderProxy instance() {
        if (instance == null) {
            synchronized (NetworkSenderProxy.class) {
                if (instance == null) {
                    instance = new NetworkSenderProxy();
                }
            }
        }

        return instance;
    }

    @Override
    public void send(final String bizCode,
                     final String data,
                     final boolean isCache) {
        // Senders are called in registration order, and a duplicate registration receives the data
        // once per entry.
        for (INetworkSender sender : senderList) {
            if (sender != null) {
                sender.send(bizCode, data, isCache);
            }
        }
    }

    public NetworkSenderProxy addSender(final INetworkSender sender) {
        if (sender != null) {
            senderList.add(sender);
        }

        return this;
    }

    @UnsafeMethod
    public boolean removeSender(final INetworkSender sender) {
        if (sender != null) {
            // List.remove drops only the first entry equal to sender.
            return senderList.remove(sender);
        }

        return false;
    }

    @UnsafeMethod
    public boolean removeSender(final Class clazz) {
        boolean removed = false;
        if (clazz != null) {
            Iterator<INetworkSender> iterator
                = senderList.iterator();
            while (iterator.hasNext()) {
                INetworkSender networkSender = iterator.next();

                // Exact class match, so a subclass instance of clazz is kept.
                if (networkSender != null && networkSender.getClass() == clazz) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // scanning.
                    iterator.remove();
                    removed = true;
                }
            }
        }

        return removed;
    }
}
