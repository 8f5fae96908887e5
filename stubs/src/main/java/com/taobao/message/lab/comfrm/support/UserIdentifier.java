/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.support;

/** Told the account identifier it works for. */
public interface UserIdentifier {
    void identifier(String identifier);
}
