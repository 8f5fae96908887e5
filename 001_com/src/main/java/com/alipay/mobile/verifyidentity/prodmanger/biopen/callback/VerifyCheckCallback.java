/*
 * Single-method callback through which a VerifyIdentityResult is handed to its implementer.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.callback;

import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

public interface VerifyCheckCallback {

    void onVerifyCheckResult(VerifyIdentityResult result);
}
