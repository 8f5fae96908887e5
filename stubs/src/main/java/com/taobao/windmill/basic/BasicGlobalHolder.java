/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.basic;

public class BasicGlobalHolder {
    public static boolean getContext() { return false; }
}
