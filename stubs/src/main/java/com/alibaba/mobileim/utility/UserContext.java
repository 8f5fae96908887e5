/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.utility;

import java.io.Serializable;

/** Who uses the kit: user id and app key. The stand-in's user ids carry no site prefix. */
public class UserContext implements Serializable {
    private final String userId;
    private final String appKey;

    public UserContext(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getLongUserId() {
        return userId;
    }
}
