/* Stand-in for the telescope SDK (com.ali.telescope.* parts not in the tree): reports are kept in memory. */
package com.ali.telescope.common;

/** Shared switches. */
public class Constants {
    public static volatile boolean isDebug;
}
