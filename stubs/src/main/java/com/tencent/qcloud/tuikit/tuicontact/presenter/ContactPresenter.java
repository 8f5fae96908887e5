/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the contact lists. Friends and groups live on the server, so every list is empty.
 */
public class ContactPresenter {
    private ContactListView contactListView;
    private boolean listening;

    /** Starts listening to friend list changes (none come without a server). */
    public void setFriendListListener() {
        listening = true;
    }

    public void setContactListView(ContactListView view) {
        this.contactListView = view;
    }

    /** The rows of a list (see the DATA_SOURCE_ constants): none. */
    public List<ContactItemBean> loadDataSource(int dataSource) {
        return new ArrayList<>();
    }
}
