/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuichat.interfaces.GroupProfileListener;

/**
 * A group's profile page actions. Groups live on the server, so no profile loads and group
 * changes report an error; the local history and pin state still change.
 */
public class GroupProfilePresenter {
    private GroupProfileListener listener;
    private boolean listening;

    public void setGroupProfileListener(GroupProfileListener listener) {
        this.listener = listener;
    }

    public void registerGroupListener() {
        listening = true;
    }

    public void unregisterGroupListener() {
        listening = false;
    }

    /** No group profile exists without a server: the listener hears nothing. */
    public void loadGroupProfile(String groupID) {
    }

    /** No member profile exists without a server: the listener hears nothing. */
    public void loadSelfInfo(String groupID) {
    }

    public void setMessageRecvOpt(String groupID, boolean receive, TUICallback callback) {
        noGroup(groupID, callback);
    }

    public void setGroupFold(String groupID, boolean fold, TUICallback callback) {
        noGroup(groupID, callback);
    }

    public void dismissGroup(String groupID, TUICallback callback) {
        noGroup(groupID, callback);
    }

    public void quitGroup(String groupID, TUICallback callback) {
        noGroup(groupID, callback);
    }

    public void clearHistoryMessage(String groupID) {
        V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupID, null);
    }

    public void pinConversation(String groupID, boolean isPin) {
        V2TIMManager.getConversationManager().pinConversation("group_" + groupID, isPin, null);
    }

    private static void noGroup(String groupID, TUICallback callback) {
        if (callback != null) {
            callback.onError(GroupChatPresenter.ERR_GROUP_NOT_FOUND, "no such group: " + groupID);
        }
    }
}
