/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/** A tribe conversation's tribe. */
public class YWTribeConversationBody extends YWConversationBody {
    private final YWTribe tribe;

    public YWTribeConversationBody(YWTribe tribe) {
        this.tribe = tribe;
    }

    public YWTribe getTribe() {
        return tribe;
    }
}
