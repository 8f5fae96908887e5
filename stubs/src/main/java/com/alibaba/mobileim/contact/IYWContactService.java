/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** Contacts: cards from the app's callbacks and a local black list. */
public interface IYWContactService {
    void enableBlackList();

    void setContactHeadClickCallback(IYWContactHeadClickCallback callback);

    void setContactProfileCallback(IYWContactProfileCallback callback);

    IYWContactProfileCallback getContactProfileCallback();

    /** The card the app's profile callback gives, or null. */
    IYWContact getContactProfileInfo(String userId, String appKey);

    /** The card the kit knows for a user, or null. */
    IYWContact getWXIMContact(String userId);

    boolean isBlackContact(String userId, String appKey);

    /** Blocks a user; the callback gets the contact. */
    void addBlackContact(String userId, String appKey, IWxCallback callback);

    /** Unblocks a user; the callback gets the contact. */
    void removeBlackContact(String userId, String appKey, IWxCallback callback);

    /** The callback gets the list of blocked contacts. */
    void syncBlackContacts(IWxCallback callback);
}
