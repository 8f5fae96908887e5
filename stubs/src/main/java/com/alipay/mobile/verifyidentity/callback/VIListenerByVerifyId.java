/* Stand-in for the Alipay identity-check SDK (com.alipay.mobile.verifyidentity.callback): the listener of a check. */
package com.alipay.mobile.verifyidentity.callback;

import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

/** Told the outcome of a check started by verify id. */
public interface VIListenerByVerifyId {
    void onVerifyResult(String verifyId, String verifyToken, String bizName, VerifyIdentityResult result);
}
