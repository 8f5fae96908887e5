/* Stand-in for the statistics SDK base (com.taobao.android.statistics.base.*): log and observer list. See README. */
package com.taobao.android.statistics.base;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers, each at most once; iteration sees a snapshot, so observers may be added meanwhile.
 */
public class ObserverList<T> implements Iterable<T> {

    private final CopyOnWriteArrayList<T> observers = new CopyOnWriteArrayList<>();

    public boolean addObserver(T observer) {
        return observer != null && observers.addIfAbsent(observer);
    }

    @Override
    public Iterator<T> iterator() {
        return observers.iterator();
    }
}
