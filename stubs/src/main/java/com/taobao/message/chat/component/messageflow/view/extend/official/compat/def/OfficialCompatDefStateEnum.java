/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.def;

/**
 * The action states of an official compat card, by action code. No code is known here, so every
 * code is unknown (valueOf throws, and the caller leaves the title empty).
 */
public enum OfficialCompatDefStateEnum {
    ;

    public String getText() {
        return name();
    }
}
