/*
 * Two mutable static settings: an enabled flag, off by default, and a timeout.
 */
package com.ali.money.shield.mssdk.util;

/**
 * sdk配置的常量
 *
 */
public class Constants {

    public static boolean enabled = false;

    public static int timeout = 5000;
}
