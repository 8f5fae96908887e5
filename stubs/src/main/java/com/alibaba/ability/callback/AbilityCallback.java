/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;

/**
 * The callback an ability answers through: each answer goes on to the caller's listener. An
 * ability that sends events (listeners, progress) may answer more than once.
 */
public class AbilityCallback {
    private final IOnCallbackListener listener;

    public AbilityCallback(IOnCallbackListener listener) {
        this.listener = listener;
    }

    public void finishCallback(FinishResult result) {
        callback(result == null ? new FinishResult() : result);
    }

    public void errorCallback(ErrorResult result) {
        callback(result == null ? new ErrorResult("500", "unknown error") : result);
    }

    public void ongoingCallback(ExecutingResult result) {
        callback(result == null ? new ExecutingResult() : result);
    }

    /** Hands any answer on to the listener. */
    public void callback(ExecuteResult result) {
        if (result != null && listener != null) {
            listener.onCallback(result);
        }
    }
}
