/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

/** What a new group is made of: a name and its first members. */
public class GroupCreateInfo {
}
