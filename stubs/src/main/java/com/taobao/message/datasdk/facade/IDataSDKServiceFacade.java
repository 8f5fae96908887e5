/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;

/** The data services of one account (identifier) and data source type. */
public interface IDataSDKServiceFacade {
    IMessageServiceFacade getMessageService();

    IConversationServiceFacade getConversationService();

    IGroupServiceFacade getGroupService();

    IGroupMemberServiceFacade getGroupMemberService();

    IRelationServiceFacade getRelationService();

    IProfileServiceFacade getProfileService();
}
