/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;

/** The core of an IM kit: the account with its contact and conversation services. */
public class YWIMCore extends YWAccount {
    /** Asks whether a user is blocked. */
    public static final class BlackListChecker {
        private final YWContactServiceImpl contacts;

        BlackListChecker(YWContactServiceImpl contacts) {
            this.contacts = contacts;
        }

        /** Whether the user is on the black list. */
        public boolean a(String userId, String appKey) {
            return contacts.isBlackContact(userId, appKey);
        }
    }

    YWIMCore(String userId, String appKey) {
        super(userId, appKey);
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    /** The black list. */
    public BlackListChecker x() {
        return new BlackListChecker(contactService);
    }
}
