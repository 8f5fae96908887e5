package com.taobao.themis.utils.io;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Read/write locks by key (a file path): readers of a key share it, a writer has it alone. */
public final class ReadWriteLockMap {
    private static final Map<String, ReentrantReadWriteLock> LOCKS = new HashMap<>();

    private ReadWriteLockMap() {
    }

    private static ReentrantReadWriteLock lockOf(String key) {
        synchronized (LOCKS) {
            ReentrantReadWriteLock lock = LOCKS.get(key);
            if (lock == null) {
                lock = new ReentrantReadWriteLock();
                LOCKS.put(key, lock);
            }
            return lock;
        }
    }

    /** Waits for and takes the read lock of {@code key}. */
    public static void getReadLock(String key) {
        lockOf(key).readLock().lock();
    }

    /** Waits for and takes the write lock of {@code key}. */
    public static void getWriteLock(String key) {
        lockOf(key).writeLock().lock();
    }

    /** Releases the lock of {@code key} the calling thread holds (the write lock first). */
    public static void releaseLock(String key) {
        ReentrantReadWriteLock lock = lockOf(key);
        if (lock.isWriteLockedByCurrentThread()) {
            lock.writeLock().unlock();
        } else if (lock.getReadHoldCount() > 0) {
            lock.readLock().unlock();
        }
    }
}
