/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.utils;

/**
 * The 64-bit hash that names events, parsers and widgets by their string names (FNV-1a).
 */
public class DXHashUtil {

    private static final long OFFSET = 0xcbf29ce484222325L;
    private static final long PRIME = 0x100000001b3L;

    public static long hash(String name) {
        if (name == null) {
            return 0;
        }
        long h = OFFSET;
        for (int i = 0; i < name.length(); i++) {
            h ^= name.charAt(i);
            h *= PRIME;
        }
        return h;
    }
}
