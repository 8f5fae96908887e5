/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.account;

/** The signed-in user of an account identifier. */
public interface IAccount {
    long getUserId();

    String getLongNick();

    String getNick();

    /** Whether this account is signed in for the SDK (only accounts the SDK was started for are). */
    default boolean isLogin(String identifier, String type) {
        return false;
    }

    /** The nick (as getNick). */
    default String nick() {
        return getNick();
    }
}
