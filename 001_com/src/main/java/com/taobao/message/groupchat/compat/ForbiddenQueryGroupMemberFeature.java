/*
 * Stops users from opening other members' profiles when a group disables it. On mount it loads the
 * group record for mTarget, reading the local copy or fetching remotely if the local one is
 * invalid, and keeps the first result in mGroup. intercept checks head-click events: if the
 * group's ext info has forbidQueryMember set true and the clicked message's sender is not the
 * current account, it shows a toast, records a click event and consumes the event. Until the group
 * has loaded, or if loading fails, mGroup stays null and head clicks pass through unchanged.
 */
package com.taobao.message.groupchat.compat;

import androidx.annotation.NonNull;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@ExportExtension
public class ForbiddenQueryGroupMemberFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.forbiddenQueryMember";
    /**
     * Written only in onComplete of the group load; null means "not loaded yet" and disables the
     * restriction.
     */
    private Group mGroup;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        // Without the data SDK facade for this identity and data source, the group is never loaded
        // and intercept always defers to super.
        if (iDataSDKServiceFacade == null) {
            return;
        }
        // Requests just the current chat's group id; onData may be called more than once, so
        // results are buffered and mGroup is only chosen in onComplete.
        iDataSDKServiceFacade.getGroupService().listGroupWithGroupIds(Arrays.asList(mTarget),
            FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {

                // Per-request buffer that collects every batch of groups passed to onData before
                // completion.
                List<Group> groupList = new ArrayList<>();

                @Override
                public void onData(List<Group> data) {
                    if (data != null && data.size() > 0) {
                        groupList.addAll(data);
                    }
                }

                @Override
                public void onError(String errCode, String errMsg, Object data) {

                }

                @Override
                public void onComplete() {
                    // The first buffered group is used; an empty result leaves mGroup unchanged.
                    if (groupList != null && !groupList.isEmpty()) {
                        mGroup = groupList.get(0);
                    }
                }
            });
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // The key must be present before its value is read; a group without forbidQueryMember in
        // its ext info is never restricted.
        if (CommonBizFeature.equalsEvent(event, "event.message.msgflow.headClick")
            && mGroup != null && mGroup.getExtInfo() != null && mGroup.getExtInfo().containsKey("forbidQueryMember")) {

            // Expects the event object to be a MessageVO whose originMessage is a Message, and
            // reads the sender from it.
            Target sender = ((Message)((MessageVO)event.object).originMessage).getSender();
            // Blocks only when the flag is true and the sender is someone else; clicking your own
            // head, where the sender id equals the account's user id as a string, still works.
            if (ValueUtil.getBoolean(mGroup.getExtInfo(), "forbidQueryMember")
                && sender != null && !TextUtils.equals(sender.getTargetId(), String.valueOf(AccountContainer.getInstance().getAccount(mIdentity).getUserId()))) {
                TBToast.makeText(mContext, "群主已关闭查看用户资料的功能").show();
                // Records the blocked click as a button click named "Head_Click", using the chat
                // page name, the biz type as event id and the target id in the arguments.
                String page = ChatTBSUtil.getPageName();
                CT ct = CT.Button;
                String eventId = ChatTBSUtil.getBizType();
                HashMap<String, String> args = new HashMap<>();
                ChatTBSUtil.appendTargetId(args);
                UTWrapper.recordClick(page, ct, "Head_Click", eventId, args);
                // Returning true consumes the head click, so the profile is not opened after the
                // toast.
                return true;
            }
        }
        return super.intercept(event);
    }
}
