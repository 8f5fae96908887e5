/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;

public final class IMUtility {
    /** The contact card the app's profile callback gives for a user, or null. */
    public static IYWContact a(String userId, String appKey) {
        YWIMKit kit = YWAPI.getLastKit();
        return kit == null ? null : kit.getContactService().getContactProfileInfo(userId, appKey);
    }
}
