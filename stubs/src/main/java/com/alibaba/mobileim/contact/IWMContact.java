/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.contact;

/** A contact as the open UI API's caller gives it. */
public interface IWMContact {
    String getTargetId();

    String getShowName();

    String getAvatarPath();
}
