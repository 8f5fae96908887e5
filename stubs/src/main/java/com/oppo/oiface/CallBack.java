/* Stand-in for a phone maker's performance SDK (not on this device): every request is refused. See README. */
package com.oppo.oiface;

/**
 * Told the system status as JSON.
 */
public interface CallBack {
    void systemCallBack(String jsonArgs);
}
