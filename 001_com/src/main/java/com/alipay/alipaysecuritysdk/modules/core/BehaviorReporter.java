package com.alipay.alipaysecuritysdk.modules.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the security modules' behaviour reports (module, service, code, parameters) and logs them. */
public final class BehaviorReporter {

    private static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private BehaviorReporter() {
    }

    /** A report of one service call of a module and its result code. */
    public static void report(String module, String service, String code, Map<String, String> params) {
        Map<String, String> r = new HashMap<>();
        if (params != null) {
            r.putAll(params);
        }
        r.put("module", module);
        r.put("service", service);
        r.put("code", code);
        REPORTS.add(r);
        Logger2.logMessage("SEC_SDK-behavior", module + "." + service + " code=" + code);
    }

    /** A report of one operation (key) of a dynamic command and its numeric result code. */
    public static void report(String module, String operation, String key, int code, Map<String, String> params) {
        Map<String, String> r = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        r.put("key", key);
        report(module, operation, String.valueOf(code), r);
    }

    /** A module event (initialize ...); kept as a report. */
    public static void reportEvent(String module, String event, String code, Map<String, String> params) {
        report(module, event, code, params);
    }

    /** The reports so far, oldest first. */
    public static List<Map<String, String>> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }
}
