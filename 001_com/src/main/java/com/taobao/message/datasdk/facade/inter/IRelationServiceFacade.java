/*
 * Lists the relation operations of one facade, scoped by IdentifierSupport. It has listener
 * registration and one batch read, answered through a DataCallback.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.List;

import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;

/**
 * The relations (friends, follows) of one account and data source.
 */
public interface IRelationServiceFacade extends IdentifierSupport {

    void addEventListener(RelationService.EventListener listener);

    void removeEventListener(RelationService.EventListener listener);

    /**
     * Takes RelationParam values and a FetchStrategy, and answers with a List of Relation.
     */
    void listRelationsByRelationParams(List<RelationParam> params, FetchStrategy strategy,
                                       DataCallback<List<Relation>> callback);
}
