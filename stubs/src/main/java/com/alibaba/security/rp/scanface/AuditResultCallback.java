/* Stand-in for the real-person verification SDK (com.alibaba.security.*): no face is verified; requests go to the mtop stand-in. See README. */
package com.alibaba.security.rp.scanface;

/** Told how a verification ended. */
public interface AuditResultCallback {
    void onAuditResult(int auditStatus, String code);
}
