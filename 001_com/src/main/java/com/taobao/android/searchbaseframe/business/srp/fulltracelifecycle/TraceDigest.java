/*
 * Mutable holder for a digest string; the string constructor replaces null with the field's
 * initial value.
 */
package com.taobao.android.searchbaseframe.business.srp.fulltracelifecycle;

public class TraceDigest {

    public String traceDigest = "";

    public TraceDigest(String traceDigest) {
        if (traceDigest == null) {
            traceDigest = "";
        }
        this.traceDigest = traceDigest;
    }

    public  TraceDigest() {

    }
}
