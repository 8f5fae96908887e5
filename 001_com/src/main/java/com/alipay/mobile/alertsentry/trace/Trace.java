/*
 * Carries the identifiers of one traced case plus an extension map and a timeout. The ids are
 * fixed at construction, while extension and timeout can change later. cacheKey joins three of the
 * ids into one lookup key.
 */
package com.alipay.mobile.alertsentry.trace;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    public final String bizId;
    public final String traceId;
    public final String caseId;
    public final String caseDesc;
    public final String sceneId;
    public final String uniqueId;
    /**
     * A plain HashMap, so concurrent addExt calls need outside locking; addExt on an existing key
     * replaces its value.
     */
    public Map<String, String> extension = new HashMap<>(1);
    public long timeout;

    public Trace(String bizId, String traceId, String uniqueId, String caseId, String caseDesc, String sceneId) {
        this.bizId = bizId;
        this.traceId = traceId;
        this.caseId = caseId;
        this.caseDesc = caseDesc;
        this.sceneId = sceneId;
        this.uniqueId = uniqueId;
    }

    @Override
    public String toString() {
        return "Trace{" +
                "bizId='" + bizId + '\'' +
                ", traceId='" + traceId + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", caseId='" + caseId + '\'' +
                ", caseDesc='" + caseDesc + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", extension=" + extension +
                ", timeout=" + timeout +
                '}';
    }

    public void addExt(String key, String value){
        extension.put(key, value);
    }

    /**
     * Joins the ids without a separator: traceId "ab", caseId "c" and sceneId "d" give "abcd", the
     * same key as "a", "bc", "d". A null part becomes "null".
     */
    public String cacheKey(){
        return traceId + caseId + sceneId;
    }

}
