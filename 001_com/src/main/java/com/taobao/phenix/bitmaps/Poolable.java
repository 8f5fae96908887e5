package com.taobao.phenix.bitmaps;

/** A key object that can go back to its pool for reuse. */
interface Poolable {
    /** Hands this object back to its pool. */
    void offer();
}
