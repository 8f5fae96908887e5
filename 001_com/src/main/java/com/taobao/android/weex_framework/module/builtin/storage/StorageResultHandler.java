/*
 * Builds the failure replies the storage module sends to a page: each public helper fills a fresh
 * map with result set to failed and data set to a reason string, then invokes the callback once.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.HashMap;
import java.util.Map;

/** The storage module's error answers: {"result": "failed", "data": reason}. */
public class StorageResultHandler {
    /**
     * Keys and values of the reply map; a page reads result to tell a failure and data for its
     * reason.
     */
    public static final String RESULT = "result";
    public static final String DATA = "data";
    public static final String RESULT_FAILED = "failed";
    public static final String INVALID_PARAM = "invalid_param";
    public static final String NO_HANDLER = "no_handler";

    /** The key is null or empty. */
    public static void handleInvalidParam(MUSCallback callback) {
        fail(callback, INVALID_PARAM);
    }

    /** No storage adapter is set. */
    public static void handleNoHandlerError(MUSCallback callback) {
        fail(callback, NO_HANDLER);
    }

    private static void fail(MUSCallback callback, String reason) {
        // With a null callback the call does nothing and no map is built.
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put(RESULT, RESULT_FAILED);
        result.put(DATA, reason);
        callback.invoke(result);
    }
}
