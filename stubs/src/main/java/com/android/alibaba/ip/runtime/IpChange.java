/* Stand-in for the instant-patch runtime (com.android.alibaba.ip.runtime): no patch is ever loaded. */
package com.android.alibaba.ip.runtime;

/**
 * A patch that takes over a method. Classes built for instant patching hold one in a static
 * {@code $ipChange} field and, when it is set, hand each call to it by the method's id. Nothing
 * here sets that field, so every method runs its own code.
 */
public interface IpChange {

    /**
     * Runs the patched version of the method named by methodId with args (the receiver first for an
     * instance method) and returns its result.
     */
    Object ipc$dispatch(String methodId, Object... args);
}
