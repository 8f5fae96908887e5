/* Stand-in for the instant-patch runtime (com.android.alibaba.ip.runtime): no patch is ever loaded. */
package com.android.alibaba.ip.runtime;

/** Thrown by a patch-ready class when a patch asks for a method it does not have. */
public class InstantReloadException extends RuntimeException {

    public InstantReloadException(String message) {
        super(message);
    }
}
