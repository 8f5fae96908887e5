/* Stand-in for the unit center SDK parts not in the tree (com.taobao.unit.center.*): plain data, no engine. See README. */
package com.taobao.unit.center.util;

/**
 * What script engines the card renderer has. No JS engine (JSI) is in the build; Weex is there
 * when its SDK classes are on the class path.
 */
public final class DXJSUtil {
    public static boolean hasWeex() {
        try {
            Class.forName("com.taobao.weex.WXSDKEngine");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean hasJSI() {
        return false;
    }
}
