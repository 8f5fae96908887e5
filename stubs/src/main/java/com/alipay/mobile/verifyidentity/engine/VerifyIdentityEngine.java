/* Stand-in for the Alipay identity-check SDK (com.alipay.mobile.verifyidentity.engine): no check can pass; each one ends as cancelled by the user. See README. */
package com.alipay.mobile.verifyidentity.engine;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

/**
 * Starts identity checks. There is no verifying service here: every check is answered at once with
 * {@link VerifyIdentityResult#CODE_CANCEL}, so nothing that waits on a passed check goes on. Only a
 * test's own call to {@link #setNextResult} may give one check another result.
 */
public class VerifyIdentityEngine {
    private static VerifyIdentityEngine instance;
    private static VerifyIdentityResult nextResult;

    private final Context context;

    private VerifyIdentityEngine(Context context) {
        this.context = context;
    }

    public static synchronized VerifyIdentityEngine getInstance(Context context) {
        if (instance == null) {
            instance = new VerifyIdentityEngine(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** For tests: the result the next check answers (once); null returns to cancel. */
    public static synchronized void setNextResult(VerifyIdentityResult result) {
        nextResult = result;
    }

    public void startVerifyByVerifyId(String verifyId, String token, String bizName, Bundle params,
                                      VIListenerByVerifyId listener) {
        answer(verifyId, token, bizName, listener);
    }

    public void unifiedStartByVerifyId(String securityId, String verifyId, String bizName, Bundle extInfo,
                                       VIListenerByVerifyId listener) {
        answer(securityId, verifyId, bizName, listener);
    }

    private static void answer(String id, String token, String bizName, VIListenerByVerifyId listener) {
        VerifyIdentityResult result;
        synchronized (VerifyIdentityEngine.class) {
            result = nextResult != null ? nextResult
                    : new VerifyIdentityResult(VerifyIdentityResult.CODE_CANCEL, "cancelled");
            nextResult = null;
        }
        if (listener != null) {
            listener.onVerifyResult(id, token, bizName, result);
        }
    }
}
