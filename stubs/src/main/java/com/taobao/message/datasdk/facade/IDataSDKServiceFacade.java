/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;

public class IDataSDKServiceFacade {

    public Object getMessageService() {
        return null;
    }

    public IConversationServiceFacade getConversationService() {
        return null;
    }

    public GroupService getGroupService() {
        return null;
    }

    public Object getGroupMemberService() {
        return null;
    }

    public Object getRelationService() {
        return null;
    }

    public Object getProfileService() {
        return null;
    }
}
