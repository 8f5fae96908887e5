/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/** Which way to page through messages from a cursor. */
public enum FetchType {
    FetchTypeOld, FetchTypeNew
}
