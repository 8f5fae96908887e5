/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.constant;

public class MessageConstant {

    public static enum Event {
    }
}
