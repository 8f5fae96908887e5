/*
 * Holds the shared sentinel int marking fields not yet assigned.
 */
package com.quanoto.android.api.idle;

public final class IdleConstants {
    // 表示"尚未赋值"的无效标记
    static final int INVALID = -456852;
}
