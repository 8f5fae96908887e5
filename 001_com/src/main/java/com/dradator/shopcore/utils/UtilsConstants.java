/*
 * Holds one shared integer constant whose value is zero.
 */
package com.dradator.shopcore.utils;

public final class UtilsConstants {

    public static final int DEFAULT_INT = 0;
}
