package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;

/**
 * The groups of one account and data source.
 */
public interface IGroupServiceFacade extends IdentifierSupport {

    void addEventListener(GroupService.EventListener listener);

    void removeEventListener(GroupService.EventListener listener);

    /** The groups of the given targets. */
    void listGroupWithGroupIds(List<Target> targets, FetchStrategy strategy, DataCallback<List<Group>> callback);
}
