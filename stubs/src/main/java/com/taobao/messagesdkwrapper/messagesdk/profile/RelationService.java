/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;


/** Relation (friend/follow) events of an account. Without a server none happen. */
public final class RelationService {
    public interface EventListener {
    }
}
