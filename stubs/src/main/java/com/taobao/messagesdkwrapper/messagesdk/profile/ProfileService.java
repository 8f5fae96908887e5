/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.profile;

/** Profiles of an account; without a server no profile changes. */
public final class ProfileService {
    /** Told of profile changes (none come without a server). */
    public interface EventListener {
    }
}
