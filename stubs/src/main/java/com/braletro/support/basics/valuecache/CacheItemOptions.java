/* Stand-in for the template engine support library (com.braletro.support.*, not in the tree): plain, see README. */
package com.braletro.support.basics.valuecache;

import java.util.concurrent.Callable;

/** A cached value: its key, when it goes invalid, and how it is loaded. */
public class CacheItemOptions<T> {
    public final String key;
    public final InvalidPolicyManual invalidPolicy;
    public final Callable<T> loader;

    public CacheItemOptions(String key, InvalidPolicyManual invalidPolicy, Callable<T> loader) {
        this.key = key;
        this.invalidPolicy = invalidPolicy;
        this.loader = loader;
    }
}
