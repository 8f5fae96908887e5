package com.quanoto.android.dynamic_card.runtime;

/**
 * Receives diagnostic reasons for host-card fallback. It is called synchronously on the render
 * path, so implementations should not block.
 */
public interface DCardFallbackHandler {
    /**
     * The reason is always set, but the error may be null. Exceptions thrown here are swallowed by
     * the engine.
     */
    void onFallback(DCardFallbackReason reason, Throwable error);
}
