package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;

/**
 * The members of the groups of one account and data source.
 */
public interface IGroupMemberServiceFacade extends IdentifierSupport {

    void addEventListener(GroupMemberService.EventListener listener);

    void removeEventListener(GroupMemberService.EventListener listener);
}
