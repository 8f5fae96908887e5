/*
 * Exposes a message facade as RxJava Observables. Each query or update method wraps one facade
 * call in an ObservableOnSubscribe and passes the facade a DataEmitterV2 built around that
 * subscription's emitter, so the facade reports back through the emitter rather than by return
 * value. The identifier and type getters forward to the same facade, which every method shares and
 * which is set once in the constructor. When there is no facade, the getters return null.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

public class RxMessageServiceImpl implements RxMessageService {
    /**
     * Facade that does all the work; it is assigned only in the constructor and nothing in this
     * class replaces it.
     */
    private IMessageServiceFacade mService;

    public RxMessageServiceImpl(IMessageServiceFacade mService) {
        this.mService = mService;
    }

    @Override
    public String getIdentifier() {
        // Copying the field to a local keeps the null check and the call on one reference; the
        // facade is read through its IdentifierSupport view.
        IdentifierSupport service = mService;
        if (service != null) {
            return service.getIdentifier();
        }
        // A null facade yields null rather than an exception, so callers must accept a null
        // identifier.
        return null;
    }

    @Override
    public String getType() {
        IdentifierSupport service = mService;
        if (service != null) {
            return service.getType();
        }
        // Same null rule as getIdentifier: no facade means a null type.
        return null;
    }


    /**
     * List message.
     *
     * @param target        target of the query.
     * @param messageFilter filter param.
     * @param cursorMessage message to start from.
     * @param pageSize      size of message to load.
     * @param fetchType     fetch type.
     * @param configMap     extra config.
     * @return emitter emit the data.
     */
    @Override
    public Observable<MessageResult> listMessageByFilter(final String target, final MessageFilter messageFilter,
                                                         final Message cursorMessage, final int pageSize,
                                                         final FetchType fetchType,
                                                         final Map<String, Object> configMap) {
        // Nothing is requested when this method returns; the facade call sits in the subscribe
        // callback, so each invocation of that callback issues a fresh query with the same
        // captured arguments.
        return PureObservable.create(
                new ObservableOnSubscribe<MessageResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<MessageResult> emitter) throws Exception {
                        // All six arguments go through unchanged, and the facade's return value is
                        // ignored; results travel only through the DataEmitterV2 wrapped around
                        // this emitter.
                        mService.listMessageByFilter(target, messageFilter, cursorMessage, pageSize, fetchType, configMap,
                                new DataEmitterV2<MessageResult>(emitter));
                    }
                }

        );
    }

    /**
     * List message.
     *
     * @param messageCodes list message by messageCodes.
     * @param configMap    extra config.
     * @return emitter emit the data.
     */
    @Override
    public Observable<List<Message>> listMessageByMessageCode(final List<MsgLocate> messageCodes, final Map<String, Object> configMap) {
        // Follows the same deferred pattern as listMessageByFilter: the message locators and
        // config are captured by the anonymous class and forwarded only when subscribe runs.
        return PureObservable.create(
                new ObservableOnSubscribe<List<Message>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Message>> emitter) throws Exception {
                        mService.listMessageByMessageCode(messageCodes, configMap,
                                new DataEmitterV2<List<Message>>(emitter));
                    }
                }
        );
    }

    /**
     * update message.
     *
     * @param messages  messages to be update
     * @param configMap extra config.
     * @return emitter emit the data.
     */
    @Override
    public Observable<List<MessageUpdateData>> updateMessage(final List<MessageUpdateData> messages, final Map<String, Object> configMap) {
        // The observable's element type matches the input list type, so the update result is
        // reported as a list of MessageUpdateData through the wrapped emitter.
        return PureObservable.create(
                new ObservableOnSubscribe<List<MessageUpdateData>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<MessageUpdateData>> emitter) throws Exception {
                        mService.updateMessage(messages, configMap, new DataEmitterV2<List<MessageUpdateData>>(emitter));
                    }
                }

        );
    }
}
