/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ExecuteResult;

/**
 * Receives every answer of an ability call: finished, still running or failed.
 */
public interface IOnCallbackListener {
    void onCallback(ExecuteResult result);
}
