/* Stand-in for the tcommon helpers (com.taobao.tcommon.*): the argument check fails on a false argument. See README. */
package com.taobao.tcommon.core;

public class Preconditions {
    public static void checkArgument(boolean argument) {
        if (!argument) {
            throw new IllegalArgumentException();
        }
    }
}
