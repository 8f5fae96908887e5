/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

public class MUSConfigUtil {
    private static final MUSConfigUtil INSTANCE = new MUSConfigUtil();

    public static MUSConfigUtil getInstance() {
        return INSTANCE;
    }
    public String getConfig(String group, String key, String defaultValue) { return null; }
}
