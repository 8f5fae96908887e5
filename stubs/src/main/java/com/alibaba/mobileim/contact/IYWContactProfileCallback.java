/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.contact;

import android.content.Intent;

/** Gives the kit the app's own contact cards. */
public interface IYWContactProfileCallback {
    IYWContact onFetchContactInfo(String userId);

    Intent onShowProfileActivity(String userId);
}
