package com.taobao.weaver.prefetch;

/** A handler's answer to "can you prefetch this page?". */
public enum PrefetchType {
    /** Yes: this handler prefetches it. */
    SUPPORTED,
    /** No: ask the next handler. */
    NOT_SUPPORTED,
    /** The page prefetches by itself: stop asking. */
    CUSTOMIZED
}
