package com.taobao.phenix.bitmaps;

import java.util.ArrayDeque;
import java.util.Queue;

/** Helpers of the bitmap pools. */
final class Util {
    private Util() {
    }

    /** An empty queue with room for {@code size} entries to start with. */
    static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
