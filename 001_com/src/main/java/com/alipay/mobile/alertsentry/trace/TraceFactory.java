/*
 * Creates Trace objects with an empty traceId, and removes uniqueId entries from a static map
 * shared by every caller.
 */
package com.alipay.mobile.alertsentry.trace;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class TraceFactory {
    /**key是uniqueId，value是traceId
     **/
    private static ConcurrentHashMap<String, String> traceMap = new ConcurrentHashMap<>();

    public static Trace produce(String bizId, String uniqueId, String caseId,
                                String caseDesc, String sceneId) {

        Trace trace = new Trace(bizId, "", uniqueId, caseId, caseDesc, sceneId);

        return trace;
    }

    public static void removeTraceIdByUniqueId(String uniqueId){
        // ConcurrentHashMap rejects null keys, so a null uniqueId is turned into "" before
        // removal.
        String key = TextUtils.isEmpty(uniqueId) ? "" : uniqueId;
        traceMap.remove(key);
    }
}
