/*
 * Lists the group operations of one facade, scoped by IdentifierSupport, with each group addressed
 * by a Target. Every call answers through a DataCallback. Reads take a FetchStrategy.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import java.util.Map;

/**
 * The groups of one account and data source.
 */
public interface IGroupServiceFacade extends IdentifierSupport {

    void addEventListener(GroupService.EventListener listener);

    void removeEventListener(GroupService.EventListener listener);

    /** The groups of the given targets. */
    void listGroupWithGroupIds(List<Target> targets, FetchStrategy strategy, DataCallback<List<Group>> callback);

    void createGroup(GroupCreateInfo groupCreateInfo, DataCallback<Group> callback);

    /**
     * Answers with one Boolean for the single target.
     */
    void disbandGroup(Target target, Map<String, Object> extInfo, DataCallback<Boolean> callback);

    void listAllGroup(FetchStrategy fetchStrategy, DataCallback<List<Group>> callback);

    /**
     * updateParams maps String to Object, and the callback gets a whole Group instead of a flag.
     */
    void updateGroup(Target target, Map<String, Object> updateParams, DataCallback<Group> callback);
}
