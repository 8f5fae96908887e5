/*
 * Recycles key objects of a subtype. get reuses a queued instance or falls back to the subclass's
 * create, and offer hands one back for later reuse, with at most 20 held.
 */
package com.taobao.phenix.bitmaps;

import com.taobao.verify.Verifier;

import java.util.Queue;

abstract class BaseKeyPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;

    private final Queue<T> keyPool;

    BaseKeyPool() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        keyPool = Util.createQueue(MAX_SIZE);
    }

    protected T get() {
        T result = keyPool.poll();
        if (result == null) {
            result = create();
        }

        return result;
    }

    protected abstract T create();

    public void offer(T key) {
        // A key offered while 20 are already held is dropped and not kept.
        if (keyPool.size() < MAX_SIZE) {
            keyPool.offer(key);
        }
    }
}
