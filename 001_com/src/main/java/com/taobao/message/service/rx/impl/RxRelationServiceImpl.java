/*
 * Presents relation lookups from a relation facade as an RxJava Observable. The facade call is
 * deferred into an ObservableOnSubscribe and reports through a DataEmitterV2 built on the
 * subscriber's emitter. Unlike the message wrapper, this class takes its identifier and type from
 * constructor arguments rather than asking the facade.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxRelationService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class RxRelationServiceImpl implements RxRelationService {

    private IRelationServiceFacade mService;

    /**
     * Identifier of the service.
     */
    private String identifier;
    /**
     * Type of the service.
     */
    private String channelType;

    /**
     * Stores all three values exactly as given, with no null checks; getIdentifier and getType
     * later return them unchanged.
     */
    public RxRelationServiceImpl(IRelationServiceFacade relationService, String identifier, String channelType) {
        this.mService = relationService;
        this.identifier = identifier;
        this.channelType = channelType;
    }

    /**
     * get identifier
     */
    @Override
    public String getIdentifier() {
        // Returns the constructor value as is, even when the facade is null.
        return identifier;
    }

    /**
     * get module type
     */
    @Override
    public String getType() {
        return channelType;
    }

    /**
     * 查询关系对象
     * @param relationParams 查询参数
     * @param fetchStrategy 数据获取方法
     */
    @Override
    public Observable<List<Relation>> listRelationsByRelationParams(final List<RelationParam> relationParams, final FetchStrategy fetchStrategy) {
        // relationParams and fetchStrategy are captured when this method is called, but the facade
        // request is issued only when subscribe runs, once for each invocation.
        return PureObservable.create(
                new ObservableOnSubscribe<List<Relation>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Relation>> observableEmitter) throws Exception {
                        mService.listRelationsByRelationParams(relationParams, fetchStrategy, new DataEmitterV2<List<Relation>>(observableEmitter));
                    }
                }
        );
    }


}
