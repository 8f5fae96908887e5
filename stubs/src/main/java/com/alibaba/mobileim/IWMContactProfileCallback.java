/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IWMContact;

/** The open UI API's caller gives its contact cards. */
public interface IWMContactProfileCallback {
    IWMContact onFetchContactInfo(String userId);

    Intent onNeedShowProfileActivity(String userId);
}
