/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/** Told of each message that arrives. */
public interface IYWPushListener {
    void onPushMessage(IYWContact contact, YWMessage message);

    void onPushMessage(YWTribe tribe, YWMessage message);
}
