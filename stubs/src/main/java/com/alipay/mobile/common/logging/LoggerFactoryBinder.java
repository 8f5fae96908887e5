/* Stand-in for the mobile logging SDK's binder (com.alipay.mobile.common.logging.LoggerFactoryBinder). See README. */
package com.alipay.mobile.common.logging;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Binds the logger factory to a context; loggers keep their records in memory either way. */
public class LoggerFactoryBinder {

    public static void bind(Context context) {
        LoggerFactory.bind(context);
    }
}
