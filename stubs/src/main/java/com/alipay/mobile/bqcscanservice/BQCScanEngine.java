/* Stand-in for the mPaaS scan service (com.alipay.mobile.bqcscanservice.*): a camera service with no device and no frames. See README. */
package com.alipay.mobile.bqcscanservice;

/** A decoder the scan service runs on camera frames. */
public abstract class BQCScanEngine {
    /** What an engine reports to; each engine kind has its own. */
    public interface EngineCallback {
    }
}
