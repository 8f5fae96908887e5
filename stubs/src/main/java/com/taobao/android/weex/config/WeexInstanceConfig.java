/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex.config;

/** Settings of a Weex 2 page. */
public class WeexInstanceConfig {
    private WeexUnicornConfig unicornConfig;

    public void setUnicornConfig(WeexUnicornConfig config) {
        unicornConfig = config;
    }
}
