/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;


/** A conversation changed: the conversation and what changed. */
public class NtfConversationUpdate {
}
