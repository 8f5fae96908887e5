package com.quanoto.android.runtime.compat;

/**
 * Declares the destroyed-state query that ActionBarActivityCompat answers with its own fallback.
 */
public interface ActivityCompatJellyBean {

    boolean isDestroyed();
}
