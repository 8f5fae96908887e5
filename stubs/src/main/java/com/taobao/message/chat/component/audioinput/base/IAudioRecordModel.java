/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.audioinput.base;

/** The model of the voice recording component. */
public interface IAudioRecordModel {
}
