/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx;

import io.reactivex.ObservableEmitter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import java.util.List;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

public class DataEmitterV2<T> {

    public DataEmitterV2() {
    }

    public DataEmitterV2(ObservableEmitter<MessageResult> observableEmitter) {
    }

    public DataEmitterV2(ObservableEmitter<List<Message>> observableEmitter) {
    }

    public DataEmitterV2(ObservableEmitter<List<MessageUpdateData>> observableEmitter) {
    }

    public DataEmitterV2(ObservableEmitter<List<Profile>> observableEmitter) {
    }

    public DataEmitterV2(ObservableEmitter<List<Relation>> observableEmitter) {
    }
}
