/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/** A conversation's messages (or the conversation) were deleted. */
public class NtfDeleteConversationMessage {
}
