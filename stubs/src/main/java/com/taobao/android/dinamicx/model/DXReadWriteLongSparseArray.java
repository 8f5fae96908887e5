/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.model;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A long-keyed map safe for several threads: reads share a lock, writes take it alone.
 */
public class DXReadWriteLongSparseArray<E> extends DXLongSparseArray<E> {

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public DXReadWriteLongSparseArray() {
        super();
    }

    @Override
    public E get(long key) {
        lock.readLock().lock();
        try {
            return super.get(key);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public E get(long key, E valueIfKeyNotFound) {
        lock.readLock().lock();
        try {
            return super.get(key, valueIfKeyNotFound);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public void put(long key, E value) {
        lock.writeLock().lock();
        try {
            super.put(key, value);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void remove(long key) {
        lock.writeLock().lock();
        try {
            super.remove(key);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
