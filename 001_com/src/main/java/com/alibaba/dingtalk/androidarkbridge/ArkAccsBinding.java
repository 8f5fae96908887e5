package com.alibaba.dingtalk.androidarkbridge;

/**
 * Marks the ACCS channel as ready for the native (knf) side. The native side creates its own
 * {@link ArkAccsProxy} and calls {@link ArkAccsProxy#init(long)} once it finds the binding made;
 * binding more than once has no further effect.
 */
public final class ArkAccsBinding {
    private static volatile boolean sBound;

    private ArkAccsBinding() {
    }

    /** Binds the channel; later calls do nothing. */
    public static synchronized void bindingAccs() {
        sBound = true;
    }

    /** Whether {@link #bindingAccs()} has run. */
    public static boolean isBound() {
        return sBound;
    }
}
