/* Stand-in for the tcommon helpers (com.taobao.tcommon.*): plain stand-in. See README. */
package com.taobao.tcommon.core;

public class Preconditions {
    public static boolean checkArgument(boolean a0) { return false; }
}
