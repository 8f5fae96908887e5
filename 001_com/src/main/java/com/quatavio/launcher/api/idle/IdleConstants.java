package com.quatavio.launcher.api.idle;

/**
 * INVALID marks a time or order not recorded yet; callers compare against it.
 */
public final class IdleConstants {
    // Idle task related constants
    static final int INVALID = -456852;
}
