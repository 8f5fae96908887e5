/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.init;

import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;

/** Starts the SDK again for an account that was not started (e.g. after the process restarted). */
public final class ReInitHelper {
    /** True when the SDK runs for the account afterwards; false without a user id. */
    public static boolean reInit(String identifier, String userId) {
        if (MsgSdkAPI.getInstance().isInit(identifier)) {
            return true;
        }
        if (userId == null || userId.length() == 0) {
            return false;
        }
        MsgSdkAPI.getInstance().initSDK(new UserParam(userId, null));
        return true;
    }
}
