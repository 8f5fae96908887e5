package com.alibaba.android.halo.base.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Exception helpers of the Halo engine. */
public final class HaloExceptionUtil {
    private HaloExceptionUtil() {
    }

    /** The stack trace as text, as printStackTrace writes it. */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
