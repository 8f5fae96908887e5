/* Stand-in for the tcommon helpers (com.taobao.tcommon.*): plain stand-in. See README. */
package com.taobao.tcommon.log;

public class FLog {
    public static void setMinLevel(int level) {}
}
