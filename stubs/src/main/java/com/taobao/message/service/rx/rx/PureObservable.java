/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx.rx;

import io.reactivex.ObservableOnSubscribe;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import io.reactivex.Observable;
import java.util.List;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

public class PureObservable {

    public static Observable<MessageResult> create(ObservableOnSubscribe<MessageResult> observableOnSubscribe) {
        return null;
    }

    public static Observable<List<Message>> create(ObservableOnSubscribe<List<Message>> observableOnSubscribe) {
        return null;
    }

    public static Observable<List<MessageUpdateData>> create(ObservableOnSubscribe<List<MessageUpdateData>> observableOnSubscribe) {
        return null;
    }

    public static Observable<List<Profile>> create(ObservableOnSubscribe<List<Profile>> observableOnSubscribe) {
        return null;
    }

    public static Observable<List<Relation>> create(ObservableOnSubscribe<List<Relation>> observableOnSubscribe) {
        return null;
    }
}
