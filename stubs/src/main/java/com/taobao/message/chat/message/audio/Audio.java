/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.message.audio;

import java.io.Serializable;

/** The content of a voice message. */
public class Audio implements Serializable {
}
