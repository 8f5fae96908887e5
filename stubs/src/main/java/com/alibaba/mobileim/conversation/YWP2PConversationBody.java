/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/** A one-to-one conversation's other side. */
public class YWP2PConversationBody extends YWConversationBody {
    private final IYWContact contact;

    public YWP2PConversationBody(IYWContact contact) {
        this.contact = contact;
    }

    public IYWContact getContact() {
        return contact;
    }

    /** The contact (as {@link #getContact()}). */
    public IYWContact a() {
        return contact;
    }
}
