/*
 * Holds one package-private compile-time boolean constant, fixed at true.
 */
package com.quanoto.android.biz.config;

class Features {
    static final boolean FEATURE_ENABLE_SWITCH = true;

}
