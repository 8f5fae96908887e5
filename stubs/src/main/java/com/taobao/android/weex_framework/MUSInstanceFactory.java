/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

import android.content.Context;

/** Makes MUS pages ({@link MUSDKInstance}). */
public class MUSInstanceFactory {
    private static final MUSInstanceFactory INSTANCE = new MUSInstanceFactory();

    public static MUSInstanceFactory getInstance() {
        return INSTANCE;
    }

    public MUSInstance createInstance(Context context, MUSInstanceConfig config) {
        return new MUSDKInstance(context, config);
    }
}
