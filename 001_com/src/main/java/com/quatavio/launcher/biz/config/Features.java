package com.quatavio.launcher.biz.config;

/**
 * Compile-time flags read by this package; constants, so they cannot change at runtime.
 */
class Features {

    /**
     * whether the task switches are enabled
     */
    static final boolean FEATURE_ENABLE_SWITCH = true;

}
