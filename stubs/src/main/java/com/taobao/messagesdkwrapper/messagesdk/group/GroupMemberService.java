/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.group;

/** Groups of an account; without a server no group changes. */
public final class GroupMemberService {
    /** Told of group changes (none come without a server). */
    public interface EventListener {
    }
}
