package com.taobao.weaver.prefetch;

/** A handler's decision on a page, and the extra key its data is stored under (may be empty). */
public class WMLPrefetchDecision {
    public PrefetchType status = PrefetchType.NOT_SUPPORTED;
    public String externalKey;

    public WMLPrefetchDecision() {
    }

    public WMLPrefetchDecision(PrefetchType status, String externalKey) {
        this.status = status;
        this.externalKey = externalKey;
    }
}
