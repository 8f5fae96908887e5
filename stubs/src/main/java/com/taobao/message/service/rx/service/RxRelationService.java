/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;

import java.util.List;

/** Relations of an account and data source as Observables. */
public interface RxRelationService extends IdentifierSupport {
    Observable<List<Relation>> listRelationsByRelationParams(List<RelationParam> relationParams, FetchStrategy fetchStrategy);
}
