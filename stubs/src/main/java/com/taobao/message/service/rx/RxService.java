/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx;

import com.taobao.message.service.rx.service.RxProfileService;
import io.reactivex.ObservableSource;
import java.util.List;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.message.service.rx.service.RxConversationService;

public class RxService {

    public static ObservableSource<List<Profile>> get(Class<RxProfileService> classValue, String s, String s2) {
        return null;
    }

    public static Object get(Class<RxConversationService> classValue, String s, String s2) {
        return null;
    }
}
