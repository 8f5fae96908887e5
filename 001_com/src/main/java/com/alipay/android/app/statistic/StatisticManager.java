package com.alipay.android.app.statistic;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects the error fields of the pay SDK's statistics (type, code, exception). */
public final class StatisticManager {

    private static final List<String> FIELD_ERRORS = Collections.synchronizedList(new ArrayList<String>());

    private StatisticManager() {
    }

    public static void putFieldError(String type, String code, Throwable e) {
        FIELD_ERRORS.add(type + "|" + code + "|" + (e == null ? "" : e.getClass().getSimpleName() + ":" + e.getMessage()));
        Log.w("StatisticManager", type + " " + code, e);
    }

    /** An error field described by a message instead of an exception. */
    public static void putFieldError(String type, String code, String message) {
        FIELD_ERRORS.add(type + "|" + code + "|" + message);
        Log.w("StatisticManager", type + " " + code + " " + message);
    }

    /** The error fields put so far, oldest first. */
    public static List<String> fieldErrors() {
        synchronized (FIELD_ERRORS) {
            return new ArrayList<>(FIELD_ERRORS);
        }
    }
}
