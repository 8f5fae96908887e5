/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

import android.content.Context;

import com.taobao.android.weex.config.WeexInstanceConfig;

/** Makes Weex 2 instances and values (see {@link WeexInstance}: no engine, renders fail). */
public class WeexFactory {
    private static final ValueFactory VALUES = new ValueFactory();

    /** Makes {@link WeexValue}s. */
    public static class ValueFactory {
        public WeexValue ofObject(Object object) {
            return new WeexValue(object);
        }
    }

    public static ValueFactory value() {
        return VALUES;
    }

    public static WeexInstance createInstance(Context context, String url, WeexInstanceMode mode,
                                              WeexRenderType renderType, Object pageListener,
                                              WeexInstanceConfig config) {
        return new WeexInstance(context, url);
    }
}
