package com.taobao.taopai.util;

import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Throwables {

    private Throwables() {
    }

    /** The throwable with its stack trace and causes as text; "" for null. */
    public static String toString(@Nullable Throwable error) {
        if (error == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        error.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
