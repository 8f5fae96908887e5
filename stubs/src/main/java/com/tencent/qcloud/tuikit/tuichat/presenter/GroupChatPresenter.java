/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;

/** The messages of a group chat. Groups live on the server, so none can be looked up here. */
public class GroupChatPresenter extends ChatPresenter {
    public static final int ERR_GROUP_NOT_FOUND = 10010;

    public void setGroupInfo(GroupChatInfo groupInfo) {
        setChatInfo(groupInfo);
    }

    /** The group's type: known only when the page was given it, else an error. */
    public void getGroupType(String groupID, TUIValueCallback<String> callback) {
        if (chatInfo instanceof GroupChatInfo && ((GroupChatInfo) chatInfo).getGroupType() != null) {
            callback.onSuccess(((GroupChatInfo) chatInfo).getGroupType());
        } else {
            callback.onError(ERR_GROUP_NOT_FOUND, "no such group: " + groupID);
        }
    }
}
