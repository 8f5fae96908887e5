/* Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify.*): every payment answers unpaid (1000, cancelled) unless a test sets another result. See README. */
package com.chinaums.pppay.unify;

/** Told how a payment ended: "0000" paid, "1000" cancelled, other codes failed. */
public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}
