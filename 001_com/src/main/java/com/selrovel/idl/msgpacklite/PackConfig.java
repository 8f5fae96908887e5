/*
 * Two process-wide mutable switches; packing starts off and logging defaults to false.
 */
package com.selrovel.idl.msgpacklite;

/**
 * idl pack config.
 */
public final class PackConfig {
    public static boolean packingEnabled = false;
    public static boolean loggingEnabled;
}
